/*
 * Builds a bottom grid sheet of share targets and passes the tapped one to the Umeng ShareAction.
 * share fills the sheet from ShareEntity.platforms, or with default WeChat, Moments and QQ items
 * when that list is empty, then attaches a ShareItemListener. On a tap, the listener turns the
 * item's integer tag into a SHARE_MEDIA. handleShareAction then builds media for the entity's
 * shareType and calls share(). Tags with no mapping run the entity's block instead, and every tap
 * dismisses the sheet.
 */
package app.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qz.wallpaper.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMEmoji
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.io.File

/**
 * Desc : 分享底部弹窗
 */
class ShareBottomSheetDialog {
  companion object {
    fun share(
      activity: FragmentActivity,
      share: ShareEntity
    ) {
      QMUIBottomSheet.BottomGridSheetBuilder(activity).apply {
        // takeIf yields null only for an empty list, and forEach returns Unit, never null, so the
        // run block adds the three default items only when no platforms were supplied.
        share.platforms.takeIf { it.isNotEmpty() }?.forEach {
          addItem(it.imgRes, it.text, it.tag, 0)
        } ?: run {
          addItem(
            R.drawable.umeng_socialize_wechat, "分享到微信",
            Platform.WEIXIN, 0
          ).addItem(
            R.drawable.umeng_socialize_wxcircle, "分享到朋友圈",
            Platform.WEIXIN_CIRCLE, 0
          ).addItem(
            R.drawable.umeng_socialize_qq, "分享到QQ",
            Platform.QQ, 0
          )
        }
      }.setAddCancelBtn(true).setOnSheetItemClickListener(ShareItemListener(activity, share)
      ).build().show()
    }

    /**
     * showShareDialog and show are aliases that forward straight to share.
     */
    fun showShareDialog(activity: FragmentActivity, entity: ShareEntity) = share(activity, entity)

    fun show(activity: FragmentActivity, entity: ShareEntity) = share(activity, entity)

    /**
     * 调用第三方库分享基础内容
     */
    fun handleShareAction(
      activity: FragmentActivity,
      platform: SHARE_MEDIA,
      share: ShareEntity
    ) {
      // The title is set as text before the platform, so a shareType matching no branch still
      // shares just this text.
      ShareAction(activity).apply {
        withText(share.title)
        setPlatform(platform).run {
          val url = share.url
          when (share.shareType) {
            ShareType.TEXT_TYPE -> {
              withText(share.title)
              // A null or empty thumb falls back to the launcher icon as the attached image.
              share.thumb?.takeIf { it.isNotEmpty() }?.let {
                withMedia(UMImage(activity, it))
              } ?: run {
                withMedia(UMImage(activity, R.mipmap.ic_launcher))
              }
            }
            ShareType.IMAGE_TYPE -> {
              // The same url serves as both the full image and its thumbnail.
              val image = UMImage(activity, url)
              image.setThumb(UMImage(activity, url))
              withMedia(image)
            }
            // Web and app shares both send a link card built from url, title and description, with
            // the same thumb fallback as text shares.
            ShareType.WEB_TYPE, ShareType.APP_TYPE -> {
              val web = UMWeb(url)
              web.title = share.title //标题
              web.description = share.description //描述
              share.thumb?.takeIf { it.isNotEmpty() }?.let {
                web.setThumb(UMImage(activity, it))
              } ?: run {
                web.setThumb(UMImage(activity, R.mipmap.ic_launcher))
              }
              withMedia(web)
            }
            ShareType.IMAGE_FILE_TYPE -> {
              // Here url is read as a local file path, and media is attached only when that file
              // exists.
              File(url).takeIf { file -> file.exists() }?.apply {
                withMedia(UMImage(activity, this))
              }
            }
            ShareType.GIF_TYPE -> {
              val gif = UMEmoji(activity, share.url)
              gif.setThumb(UMImage(activity, share.url))
              withMedia(gif)
            }
            else -> {}
          }
          // Starts the share with whatever text and media were set above.
          share()
        }
      }
    }

    /**
     * 分享App
     */
    fun shareApp(activity: FragmentActivity, url: String? = null) {
      // The title and text come from string resources and url is the optional link; with no thumb,
      // the app card uses the launcher icon.
      share(activity, ShareEntity(
        Utils.getApp().getString(R.string.app_name),
        Utils.getApp().getString(R.string.share_content_text), url,
        shareType = ShareType.APP_TYPE))
    }


    /**
     * Holds the activity and entity from share, so a tap can start the matching share or run the
     * callback.
     */
    private class ShareItemListener(
      private val activity: FragmentActivity,
      private val share: ShareEntity
    ) : QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener {
      override fun onClick(dialog: QMUIBottomSheet, itemView: View) {
        // 条目tag对应分享平台，无对应平台时执行自定义回调
        val platform = when (itemView.tag as Int) {
          // For example, an item tagged 2 (Platform.QQ) resolves to SHARE_MEDIA.QQ, while a tag
          // such as 7 gives null.
          Platform.WEIXIN -> SHARE_MEDIA.WEIXIN
          Platform.WEIXIN_CIRCLE -> SHARE_MEDIA.WEIXIN_CIRCLE
          Platform.QQ -> SHARE_MEDIA.QQ
          4 -> SHARE_MEDIA.WEIXIN
          else -> null
        }
        when (platform) {
          // Unmapped tags let custom grid items run caller code; a null block does nothing.
          null -> share.block?.invoke()
          else -> handleShareAction(activity, platform, share)
        }
        // The sheet closes after either path.
        dialog.dismiss()
      }

    }
  }

}
