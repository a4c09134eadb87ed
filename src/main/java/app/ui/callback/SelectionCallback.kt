package app.ui.callback

/**
 * @desc： 选择改变的接口
 */

interface SelectionCallback {
    /**
     * item选中
     */
    fun onItemSelected(position: Int)

    /**
     *
     * item反选
     * */
    fun onItemDeselected(position: Int)
}
