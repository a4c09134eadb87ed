/*
 * Callbacks a crop view can report: changes to image scale, crop-frame aspect, offset and crop
 * movement.
 */
package app.ui.control

/**
 * @desc：裁剪回调
 */

interface CropListener {
    /**
     * 改变图片大小
     */
    fun onScaleChanged(scale: Float, from: Float)

    /**
     * 改变裁剪框大小
     */
    fun onAspectChanged(aspect: Float, from: Int)

    fun onOffsetChanged(offset: Int, from: Float)

    fun onCropMoved(from: Float, to: Float)
}
