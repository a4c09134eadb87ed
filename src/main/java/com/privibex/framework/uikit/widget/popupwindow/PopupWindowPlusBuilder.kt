/*
 * Names popup.config.PopupConfig in the popup window package.
 */
package com.privibex.framework.uikit.widget.popupwindow

typealias PopupWindowPlusBuilder = popup.config.PopupConfig
