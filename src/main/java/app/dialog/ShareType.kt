/*
 * Integer codes that handleShareAction branches on for shareType.
 */
package app.dialog

@SourceRetainedMarker
open class ShareType {
  companion object {
    @JvmField
    val TEXT_TYPE:Int = 0

    @JvmField
    val IMAGE_TYPE = 1

    @JvmField
    val WEB_TYPE: Int = 2

    @JvmField
    val APP_TYPE: Int = 3

    @JvmField
    val IMAGE_FILE_TYPE: Int = 4

    @JvmField
    val GIF_TYPE: Int = 5
  }
}

/**
 * Default item tags that ShareItemListener maps to WeChat, Moments and QQ.
 */
@SourceRetainedMarker
open class Platform {
  companion object {
    @JvmField
    val WEIXIN = 0

    @JvmField
    val WEIXIN_CIRCLE = 1

    @JvmField
    val QQ = 2
  }
}
