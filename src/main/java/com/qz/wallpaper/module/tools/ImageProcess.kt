/*
 * Lists the image-processing kinds, each with a numeric type code, a title, a description and a
 * pair of before/after sample images; `fromType` turns a stored code back into a constant.
 */
package com.qz.wallpaper.module.tools

import com.qz.wallpaper.R

/**
 * Declaration order does not follow the type codes, so `ordinal` and `type` differ
 * (`ContrastEnhance` has ordinal 0 but type 2).
 */
enum class ImageProcess(val type: Int, val title: String, val text: String, val originalResId: Int, val effectResId: Int) {
  ContrastEnhance(2, "对比度增强", "调整过暗或者过亮图像的对比度，使图像更加鲜明",
      R.mipmap.image_contrast_enhance_original, R.mipmap.image_contrast_enhance_effect),
  QualityEnhance(0, "无损放大", "将图像在长宽方向各放大两倍，保持图像质量无损",
      R.mipmap.image_quality_enhance_original, R.mipmap.image_quality_enhance_effect),
  StretchRestore(4, "拉伸恢复", "自动识别过度拉伸的图像，将图像内容恢复成正常比例",
      R.mipmap.image_stretch_restore_original, R.mipmap.image_stretch_restore_effect),
  DefinitionEnhance(6, "清晰度增强", "对压缩后的模糊图像实现智能快速去噪，优化图像纹理细节，使画面更加自然清晰",
      R.mipmap.image_definition_enhance_original, R.mipmap.image_definition_enhance_effect),
  ColorEnhance(7, "色彩增强", "可智能调节图片的色彩饱和度、亮度、对比度，使得图片内容细节、色彩更加逼真",
      R.mipmap.image_color_enhance_original, R.mipmap.image_color_enhance_effect),
  Dehaze(1, "图像去雾", "对浓雾天气下拍摄，导致细节无法辨认的图像进行去雾处理，还原更清晰真实的图像",
      R.mipmap.image_dehaze_original, R.mipmap.image_dehaze_effect);

  companion object Companion {
    /**
     * Codes without a constant, such as 3, 5 or negative values, fall back to `ContrastEnhance`,
     * so `fromType(3)` returns `ContrastEnhance`. A new constant needs its own branch here to be
     * reachable.
     */
    fun fromType(type: Int): ImageProcess {
      return when (type) {
        0 -> QualityEnhance
        1 -> Dehaze
        2 -> ContrastEnhance
        4 -> StretchRestore
        6 -> DefinitionEnhance
        7 -> ColorEnhance
        else -> ContrastEnhance
      }
    }
  }
}
