/*
 * Callback that fills one list item's view in a PopupWindowPlus, given the item and its position.
 */
package popup.config

import android.view.View
import com.privibex.framework.uikit.widget.popupwindow.PopupWindowPlus

/**
 * PopupWindowPlus adapter 数据适配器
 */
interface PopupItemBinder {
    fun bind(
        popupWindow: PopupWindowPlus,
        item: Any,
        view: View,
        position: Int
    )
}
