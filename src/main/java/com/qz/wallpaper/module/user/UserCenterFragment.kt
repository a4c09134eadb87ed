/*
 * Builds the user-center screen: a profile header and three four-column grids of tappable entries.
 * Each entry either runs a local action or routes a URI path. The entries are created in
 * onLazyLoad as UserCenterBlock items and drawn by UserCenterItemAdapter, which prefers an item's
 * block over its schema. The header is filled from UserManager by resetViews, once in setupViews
 * and again on each LoginEvent delivered on the main thread. Avatar cropping goes through
 * PickCropDelegate and grid cropping through UCrop; both report back in onActivityResult, where
 * the delegate gets the first chance to consume the result.
 */
package com.qz.wallpaper.module.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ConfigHelper
import app.dialog.ShareBottomSheet
import app.imageloader.ImageLoaderManager
import app.login.event.LoginEvent
import app.route.handler.UriRouter
import app.wallpaper.WallpaperUtils
import com.privibex.framework.utils.storage.StorageHelper
import com.blankj.utilcode.util.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.dialog.FeedbackDialog
import com.qz.wallpaper.module.login.QuickLoginDialog
import com.qz.wallpaper.module.setting.SettingFragment
import com.qz.wallpaper.module.tools.ImageProcessFragment
import com.qz.wallpaper.module.user.entity.UserManager
import com.qz.wallpaper.module.wallpaper.local.LocalPreviewActivity
import com.qz.wallpaper.module.wallpaper.local.LocalPreviewParams
import com.umeng.analytics.MobclickAgent
import com.yalantis.ucrop.UCrop
import com.yanzhenjie.album.Album
import com.privibex.framework.base.BaseFragment
import com.privibex.framework.uikit.FragmentHolderActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.privibex.framework.uikit.widget.dialog.TipDialog
import com.privibex.framework.utils.storage.StorageType
import hideimage.HideImageFragment
import imagecrop.CropMiscConstants
import app.onekey.OneKeyFragment
import wallpaper.usercenter.model.UserCenterBlock
import bmob.sdk.BmobRepository
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class UserCenterFragment : BaseFragment() {
    /**
     * Each view accessor calls findViewById on every read through requireView(), so it works only
     * while the fragment has a view; reading one before the view exists or after it is destroyed
     * throws IllegalStateException.
     */
    private val user_center_iv_avatar: ImageView get() = requireView().findViewById(R.id.user_center_iv_avatar)
    private val user_center_tv_name: TextView get() = requireView().findViewById(R.id.user_center_tv_name)
    private val user_center_iv_gender: ImageView get() = requireView().findViewById(R.id.user_center_iv_gender)
    private val user_center_rcv: RecyclerView get() = requireView().findViewById(R.id.user_center_rcv)
    private val user_center_tools_rcv: RecyclerView get() = requireView().findViewById(R.id.user_center_tools_rcv)
    private val user_center_others_rcv: RecyclerView get() = requireView().findViewById(R.id.user_center_others_rcv)
    private val user_center_avatar_ll: View get() = requireView().findViewById(R.id.user_center_avatar_ll)


    /**
     * Answers true to the base class's EventBus switch; onLoginEvent below is the subscriber that
     * depends on it.
     */
    override fun applyEventBus() = true

    override fun canDragBack(): Boolean = false

    /**
     * Built on first use because requireActivity() is not available when the fragment is
     * constructed; the avatar, collection and header login prompts share this one instance.
     */
    private val quickLoginDialog by lazy {
        QuickLoginDialog(requireActivity())
    }
    /**
     * Three instances of the same adapter class, each holding the list for one grid so the grids
     * can be filled independently.
     */
    private val itemsAdapter = UserCenterItemAdapter()
    private val toolsAdapter = UserCenterItemAdapter()
    private val othersAdapter = UserCenterItemAdapter()

    /**
     * Lazy for the same reason as the dialog. The callback gets a cropped image path; if it
     * decodes to a bitmap, the header shows it at once, the file is uploaded, and the user record
     * is updated with the upload result, whose outcome the empty block ignores. A path that does
     * not decode changes nothing.
     */
    private val pickCropDelegate by lazy {
        PickCropDelegate(requireActivity(), this) { path ->
            val bitmap = ImageUtils.getBitmap(path)
            if (bitmap != null) {
                user_center_iv_avatar?.setImageBitmap(bitmap)
                BmobRepository.upload(path) {
                    UserManager.getInstance().updateUser(it, block = { _, _ -> })
                }
            }
        }
    }

    /**
     * Binds one UserCenterBlock to item_user_center, using the platform icon and text1 ids for its
     * icon and title.
     */
    class UserCenterItemAdapter : BaseQuickAdapter<UserCenterBlock, BaseViewHolder>(
        R.layout.item_user_center) {
        override fun convert(helper: BaseViewHolder, item: UserCenterBlock) {
            helper.setImageResource(android.R.id.icon, item.resId)
                .setText(android.R.id.text1, item.title)
            // A non-null block wins, so the schema is routed only when block is null; an entry
            // given both would never route.
            helper.itemView.setOnClickListener {
                when {
                    item.block != null -> item.block.invoke()
                    else -> UriRouter.route(item.schema)
                }
            }
        }
    }

    //自动换壁纸
    private fun autoChangeWallpaper() {
        MobclickAgent.onEvent(context, "userCenter_timer_wallpaper")
        UriRouter.route("/wallpaper/timer_setting")
    }

    //更换头像
    private fun changeAvatar() {
        // Only logged-in users get the camera/album menu; otherwise the login dialog opens and no
        // picker starts.
        if (UserManager.getInstance().isLogin()) {
            QMUIDialog.MenuDialogBuilder(requireContext())
                .setTitle("更换头像")
                .addItem("拍照") { dialog, _ ->
                    pickCropDelegate.requestCameraCapture()
                    dialog.dismiss()
                }
                .addItem("相册") { dialog, _ ->
                    pickCropDelegate.requestGalleryPick()
                    dialog.dismiss()
                }
                .create()
                .show()
        } else {
            quickLoginDialog.show()
        }
    }

    //我的收藏
    private fun collectWallpapers() {
        MobclickAgent.onEvent(context, "userCenter_collection")
        // The analytics event is logged before the login check, so taps by logged-out users are
        // counted too.
        if (UserManager.getInstance().isLogin()) {
            UriRouter.route("/user/collect")
        } else {
            quickLoginDialog.show()
        }
    }

    //壁纸下载
    private fun downloadWallpapers() {
        MobclickAgent.onEvent(context, "userCenter_download")
        UriRouter.route("/wallpaper/local_download")
    }

    //意见反馈
    private fun feedback() {
        MobclickAgent.onEvent(context, "userCenter_feedback")
        FeedbackDialog(requireContext()).show(childFragmentManager)
    }

    //隐藏图片
    private fun hideImage() {
        MobclickAgent.onEvent(context, "userCenter_hide_image")
        FragmentHolderActivity.launch(context, HideImageFragment::class.java)
    }

    //图片压缩
    private fun imageCompress() {
        MobclickAgent.onEvent(context, "userCenter_image_compress")
    }

    //图片裁剪
    private fun imageCrop() {
        MobclickAgent.onEvent(context, "userCenter_image_crop")
        Album.image(this) // Image selection.
                .multipleChoice()
                .camera(false)
                .columnCount(3)
                .onResult { result ->
                    val path = result.firstOrNull()?.path
                    // Only the first selected image is used; an empty result or blank path makes
                    // the whole callback a no-op.
                    if (!path.isNullOrEmpty()) {
                        // The crop output is written to the temp storage directory under a name of
                        // the form <current millis>.png.
                        val output = File(StorageHelper.getDir(StorageType.TYPE_TEMP),
                            "${System.currentTimeMillis()}.png")
                        if (!output.parentFile.exists()) {
                            output.parentFile.mkdirs()
                        }
                        val option = UCrop.of(Uri.fromFile(File(path)), Uri.fromFile(output))
                        // Forces a 1:1 square crop.
                        option.withAspectRatio(1f, 1f)
                        val options = UCrop.Options()
                        options.b(true)
                        options.c(false)
                        // PNG output matches the .png extension chosen for the output file above.
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG)
                        option.withOptions(options)
                        // The cropped result comes back to onActivityResult under
                        // CropMiscConstants.requestCode.
                        startActivityForResult(option.getIntent(requireActivity()), CropMiscConstants.requestCode)
                    }
                }
                .start()
    }

    //一键换壁纸
    private fun oneKeyChangedWallpaper() {
        FragmentHolderActivity.launch(context, OneKeyFragment::class.java)
        MobclickAgent.onEvent(context, "userCenter_one_key")
    }

    //重新设置界面数据
    private fun resetViews() {
        // A null user means logged out, and the header then shows placeholder avatar, text and
        // icon.
        val user = UserManager.getInstance().getUserInfo()
        if (user != null) {
            // A null avatarUrl falls back to the bundled default avatar instead of loading
            // anything.
            user.avatarUrl?.let {
                ImageLoaderManager.display(user_center_iv_avatar, it)
            } ?: user_center_iv_avatar.setImageResource(R.mipmap.ic_user_avatar)
            // An empty nickname falls back to the account: nickname "" with account "abc" shows
            // "abc".
            user_center_tv_name.text = if (!TextUtils.isEmpty(user.nickname)) user.nickname else user.account
            user_center_iv_gender.setImageResource(
                when (user.gender) {
                    0 -> R.drawable.ic_user_boy_p
                    1 -> R.drawable.ic_user_girl
                    else -> R.drawable.ic_user_boy_n
                }
            )
        } else {
            user_center_iv_avatar.setImageResource(R.mipmap.ic_user_avatar)
            user_center_tv_name.text = "点击登录"
            user_center_iv_gender.setImageResource(R.drawable.ic_user_boy_n)
        }
    }

    //选择本地图片并预览设置壁纸
    private fun setLocalWallpaper() {
        Album.image(this) // Image selection.
                .multipleChoice()
                .camera(false)
                .columnCount(3)
                .onResult { result ->
                    result.firstOrNull()?.path?.let {
                        if (!it.isNullOrEmpty()) {
                            LocalPreviewActivity.start(requireContext(), LocalPreviewParams(listOf(it), it))
                        }
                    }
                }
                .start()
    }

    //分享应用
    private fun shareApp() {
        MobclickAgent.onEvent(context, "userCenter_share_clicked")
        val url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.qz.jxbz";
        ShareBottomSheet.shareApp(requireActivity(), url)
    }

    //系统设置
    private fun systemSetting() {
        MobclickAgent.onEvent(context, "userCenter_setting")
        FragmentHolderActivity.launch(context, SettingFragment::class.java)
    }

    //透明主题
    private fun brameNex() {
        MobclickAgent.onEvent(context, "userCenter_transparent_theme")
        UriRouter.route("/wallpaper/transparent_theme")
    }

    override fun getLayoutId() = R.layout.fragment_user_center

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The delegate gets the first look; when it returns true the result belongs to the avatar
        // flow and is not checked against the crop request code.
        if (pickCropDelegate.onActivityResult(requestCode, resultCode, data)){
            return
        }
        when {
            // All three conditions must hold, so a cancelled crop, another request code or a null
            // intent is ignored silently.
            resultCode == Activity.RESULT_OK && requestCode == CropMiscConstants.requestCode && data != null -> {
                UCrop.getOutput(data)?.path?.let { path -> //已裁剪文件地址
                    if (path.isNotEmpty()) {
                        // The album is notified so other apps can see the new file, then a tip is
                        // shown for 2000 ms.
                        WallpaperUtils.notifyAlbumUpdate(requireContext(), File(path))
                        TipDialog(requireContext(), 2000).showTipDialog(2, "已更新到相册")
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        resetViews()
    }

    override fun onLazyLoad(savedInstanceState: Bundle?) {
        super.onLazyLoad(savedInstanceState)
        // First grid: five entries in four columns give one full row and one single-item row; the
        // fourth entry routes by schema, and the others run methods of this fragment.
        itemsAdapter.setNewData(mutableListOf(
            UserCenterBlock(R.mipmap.ic_user_center_download, "我的下载",
                block = this@UserCenterFragment::downloadWallpapers),
            UserCenterBlock(R.mipmap.ic_user_center_collect, "我的收藏",
                block = this@UserCenterFragment::collectWallpapers),
            UserCenterBlock(R.mipmap.ic_user_center_local_pic, "本地壁纸",
                block = this@UserCenterFragment::setLocalWallpaper),
            UserCenterBlock(R.mipmap.ic_user_center_info, "个性化推荐",
                "/choosePersonalInfo/activity"),
            UserCenterBlock(R.mipmap.ic_user_center_setting, "系统设置",
                block = this@UserCenterFragment::systemSetting))
        )
        toolsAdapter.setNewData(mutableListOf(
            UserCenterBlock(R.mipmap.ic_user_center_one_key, "一键换壁纸",
                block = this@UserCenterFragment::oneKeyChangedWallpaper),
            UserCenterBlock(R.mipmap.ic_user_center_grid, "宫格切图",
                block = this@UserCenterFragment::imageCrop),
            UserCenterBlock(R.mipmap.ic_user_center_hide_image, "隐藏图", block = this@UserCenterFragment::hideImage)
        ).apply {
            // With a null config the extra entries are omitted; only a non-null config with isOpen
            // false adds six image-processing entries, making nine items laid out as 4, 4 and 1.
            val config = ConfigHelper.getConfig()
            if (config != null && !config.isOpen) {
                // Each number passed to imageProcess becomes the type handed to
                // ImageProcessFragment.newInstance and logged to analytics.
                add(UserCenterBlock(R.mipmap.ic_user_center_definition_enhance, "对比度增强",
                    block = { imageProcess(2) }))
                add(UserCenterBlock(R.mipmap.ic_user_center_contrast_enhance, "清晰度增强",
                    block = { imageProcess(6) }))
                add(UserCenterBlock(R.mipmap.ic_user_center_stretch_restore, "无损放大",
                    block = { imageProcess(0) }))
                add(UserCenterBlock(R.mipmap.ic_user_center_auto, "图片拉伸恢复",
                    block = { imageProcess(4) }))
                add(UserCenterBlock(R.mipmap.ic_user_center_trans_theme, "图像去雾",
                    block = { imageProcess(1) }))
                add(UserCenterBlock(R.mipmap.ic_user_center_trans_theme, "色彩增强",
                    block = { imageProcess(7) }))
            }
        })
        // Third grid: two entries route by schema and two run local actions.
        othersAdapter.setNewData(mutableListOf(
            UserCenterBlock(R.mipmap.ic_user_center_lock_setting, "锁屏设置", "/lock/setting"),
            UserCenterBlock(R.mipmap.ic_user_center_feedback, "意见反馈", block = this@UserCenterFragment::feedback),
            UserCenterBlock(R.mipmap.ic_user_center_share, "分享一下", block = this@UserCenterFragment::shareApp),
            UserCenterBlock(R.mipmap.ic_user_center_about, "关于", "/user/about"))
        )
    }

    //图片处理
    private fun imageProcess(type: Int) {
        // The analytics map carries the type as a string, so imageProcess(6) logs type "6".
        val map = mutableMapOf<String, String>()
        map["type"] = type.toString()
        MobclickAgent.onEvent(context, "userCenter_image_process", map)
        // The same type builds the fragment instance that the holder activity shows.
        FragmentHolderActivity.startFragment(requireContext(), ImageProcessFragment::class.java,
            ImageProcessFragment.newInstance(type))
    }

    override fun setupViews() {
        super.setupViews()
        // A local helper that gives each grid a four-column GridLayoutManager and its adapter.
        fun setupRcv(rcv: RecyclerView, adapter: BaseQuickAdapter<UserCenterBlock, BaseViewHolder>) {
            rcv.layoutManager = GridLayoutManager(requireContext(), 4)
            rcv.adapter = adapter
        }

        setupRcv(user_center_rcv, itemsAdapter)
        setupRcv(user_center_tools_rcv, toolsAdapter)
        setupRcv(user_center_others_rcv, othersAdapter)

        // The header is filled once here so it is correct before any LoginEvent arrives.
        resetViews()
        user_center_iv_avatar.setOnClickListener {
            changeAvatar()
        }
        // Tapping the header area prompts login only when logged out; for a logged-in user this
        // listener does nothing, and the avatar's own listener handles changes.
        user_center_avatar_ll.setOnClickListener {
            if (!UserManager.getInstance().isLogin()) {
                quickLoginDialog.show()
            }
        }
    }
}
