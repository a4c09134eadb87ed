/*
 * Builds a wallpaper upload screen where the user picks images into a four-column grid, types a
 * caption with a live length counter, and publishes. The adapter's list holds the chosen AlbumFile
 * items, plus one placeholder whose mimeType is "mime_type_add" that draws the add tile while
 * there is still room. selectPic replaces the list with the album result and re-adds the
 * placeholder, deletion keeps it present, and publishWallpaper counts only non-placeholder items.
 */
package com.qz.wallpaper.module.wallpaper

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qz.wallpaper.R
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import api.ConfigHelper
import app.wallpaper.WallpaperConstants
import app.wallpaper.ui.TitleBarFragment
import app.route.handler.UriRouter
import com.yanzhenjie.album.AlbumFile
import app.imageloader.ImageLoaderManager
import com.privibex.framework.uikit.edit.LimitEditText
import com.privibex.framework.uikit.titlebar.TitleBarLayout
import com.privibex.framework.uikit.widget.dialog.TipDialog

class WallpaperUploadFragment : TitleBarFragment() {
    /**
     * Created with the fragment and attached in setupViews, so its list lives as long as the
     * fragment instance.
     */
    private val picAdapter = PicAdapter(R.layout.item_wallpaper_upload)

    override fun createContentView(): Int {
        return R.layout.fragment_wallpaper_upload
    }

    /**
     * The base class reports title-bar clicks by action code, and code 4 runs the publish step.
     */
    override fun onClicked(v: View, action: Int) {
        super.onClicked(v, action)
        if (action == 4) { //发布
            publishWallpaper()
        }
    }

    override fun setupViews() {
        super.setupViews()
        setTitle("新壁纸")
        requireView().findViewById<TitleBarLayout>(R.id.titleBar).setRightTitle("发布")
        val rcvPic = requireView().findViewById<RecyclerView>(R.id.wallpaper_upload_rcv)
        rcvPic.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvPic.adapter = picAdapter
        // Starts the grid with only the add tile, so an empty selection still offers a way into
        // the picker.
        picAdapter.setNewData(arrayListOf(buildAddMimeType()))

        //文案变更
        val etText = requireView().findViewById<LimitEditText>(R.id.wallpaper_upload_et)
        etText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // The counter shows LimitEditText's own length measure, which may differ from
                // text.length.
                val currentLength = LimitEditText.calculateLength(text)
                requireView().findViewById<TextView>(R.id.wallpaper_upload_limit_count).text = currentLength.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        //链接
        requireView().findViewById<TextView>(R.id.wallpaper_upload_privacy).setOnClickListener(PrivacyLinkClickListener)
        // Only the bracketed rules title is coloured; the whole TextView carries the click
        // listener set just above.
        SpanUtils.with(requireView().findViewById<TextView>(R.id.wallpaper_upload_privacy))
            .append("请先阅读").append("《图片上传规则》").setForegroundColor(requireContext().resources.getColor(R.color.colorPrimary)).create()
        //广告
        if (ConfigHelper.showAdOnDebug()) {
            // The ad container stays hidden unless ConfigHelper.showAdOnDebug() returns true.
            val flAdContainer = requireView().findViewById<FrameLayout>(R.id.wallpaper_upload_ad_container)
            flAdContainer.visibility = View.VISIBLE
        }
    }


    /**
     * Creates a fresh placeholder on each call, so callers never share one instance between lists.
     */
    private fun buildAddMimeType(): AlbumFile {
        return AlbumFile().apply { mimeType = "mime_type_add" }
    }

    private fun publishWallpaper() {
        val data = picAdapter.data
        val data1 = arrayListOf<AlbumFile>()
        for (d in data) {
            if (d.mimeType != "mime_type_add") {
                data1.add(d)
            }
        }
        // A list holding only the add tile counts as empty, so the user gets a toast instead of
        // the dialog.
        if (data1.isNotEmpty()) {
            // The lambda given to TipDialog finishes the host activity.
            TipDialog(requireContext()) {
                activity?.finish()
            }.showTipDialog(QMUITipDialog.Builder.ICON_TYPE_SUCCESS, "上传成功！审核通过后发布")
        } else {
            ToastUtils.showShort("请选择需要发布的图片")
        }
    }

    private fun selectPic() {
        val data = picAdapter.data
        // The current list, including the add tile, is copied into checkedList, and picking is
        // capped at MAX_ITEM_COUNT.
        Album.image(this).multipleChoice().camera(false).checkedList(arrayListOf<AlbumFile>().apply { addAll(data) }).columnCount(3).selectCount(WallpaperConstants.MAX_ITEM_COUNT).onResult(object : Action<ArrayList<AlbumFile>> {
            override fun onAction(result: ArrayList<AlbumFile>) {
                // Picking one fewer than the limit leaves room, so the add tile is appended after
                // the images; picking exactly the limit leaves it off.
                if (result.isEmpty() || result.size < WallpaperConstants.MAX_ITEM_COUNT) {
                    result.add(buildAddMimeType())
                }
                picAdapter.setNewData(result)
            }
        }).start()
    }

    /**
     * Opens the upload rules as an in-app web page through UriRouter.
     */
    private object PrivacyLinkClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            //隐私协议打开h5
            UriRouter.route("/web/in?url=http://cdn.wallpaper.example/upload_privacy.html&title=图片上传规则")
        }

    }

    private inner class PicAdapter(layoutId: Int) : BaseQuickAdapter<AlbumFile, BaseViewHolder>(layoutId) {
        override fun convert(helper: BaseViewHolder, item: AlbumFile) {
            //delete
            val ivDelete = helper.getView<ImageView>(android.R.id.icon1)
            val ivPic = helper.getView<ImageView>(android.R.id.icon)
            val ivAdd = helper.getView<ImageView>(android.R.id.icon2)
            // Both branches reset every listener and visibility because recycled holders may have
            // shown the other kind of tile before.
            if (item.mimeType == "mime_type_add") {
                ivDelete.visibility = View.GONE
                ivPic.visibility = View.GONE
                ivAdd.visibility = View.VISIBLE
                helper.itemView.setOnClickListener { selectPic() }
                ivDelete.setOnClickListener(null)
            } else {
                ivAdd.visibility = View.GONE
                ivDelete.visibility = View.VISIBLE
                ivPic.visibility = View.VISIBLE
                ImageLoaderManager.display(ivPic, item.path)
                helper.itemView.setOnClickListener(null)
                ivDelete.setOnClickListener {
                    // adapterPosition is read at click time, not bind time, so it stays right
                    // after earlier removals shift items.
                    remove(helper.adapterPosition)
                    // The add tile is missing only when the grid was full, so deleting from a full
                    // grid leaves the limit minus one images followed by a new add tile.
                    if (data.firstOrNull { it.mimeType == "mime_type_add" } == null) {
                        addData(buildAddMimeType())
                    }
                }
            }
        }
    }
}
