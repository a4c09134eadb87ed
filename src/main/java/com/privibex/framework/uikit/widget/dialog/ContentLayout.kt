package com.privibex.framework.uikit.widget.dialog

import androidx.annotation.LayoutRes

/**
 * The layout inflated into a DialogPlus or PopupWindowPlus content container.
 */
class ContentLayout(@LayoutRes val layoutId: Int)
