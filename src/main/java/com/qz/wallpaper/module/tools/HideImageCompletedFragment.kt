/*
 * Shows a completion screen for a hidden image. `launch` puts the image path into the arguments
 * and opens this fragment inside `FragmentHolderActivity`. `setupViews` then shows that image,
 * wires a QQ share of the path and inflates a tap-to-dismiss guide until the preference flag is
 * set. The view getters look up by id on every access through `requireView()`, so they work only
 * from `setupViews` onward, while the view exists.
 */
package com.qz.wallpaper.module.tools

import android.content.Context
import android.os.Bundle
import android.view.View

import app.imageloader.ImageLoaderManager
import app.wallpaper.ui.TitleBarFragment
import app.dialog.ShareBottomSheet
import app.dialog.ShareEntity
import app.prefs.CommConfigPrefs

import com.qz.wallpaper.R
import com.umeng.socialize.bean.SHARE_MEDIA
import com.privibex.framework.uikit.FragmentHolderActivity
import android.view.ViewStub
import android.widget.ImageView
import com.privibex.framework.uikit.titlebar.TitleBarLayout

class HideImageCompletedFragment : TitleBarFragment() {
    private val titleBar: TitleBarLayout get() = requireView().findViewById(R.id.titleBar)
    private val hide_image_completed_iv: ImageView get() = requireView().findViewById(R.id.hide_image_completed_iv)
    private val hide_image_completed_share: View get() = requireView().findViewById(R.id.hide_image_completed_share)
    private val hide_image_completed_guide: ViewStub get() = requireView().findViewById(R.id.hide_image_completed_guide)


  companion object Companion {
    const val EXTRA_HIDE_IMAGE_PATH = "extra_hide_image_path"

    fun launch(context: Context, path: String) {
      val arguments = Bundle()
      arguments.putString(EXTRA_HIDE_IMAGE_PATH, path)
      FragmentHolderActivity.startFragment(context, HideImageCompletedFragment::class.java, arguments)
    }
  }

  /**
   * Read once, on first access, from the arguments; it is null if the fragment was started without
   * the extra.
   */
  private val path: String? by lazy {
    arguments?.getString(EXTRA_HIDE_IMAGE_PATH)
  }

  override fun createContentView(): Int {
    return R.layout.fragment_hide_image_completed
  }

  override fun setupViews() {
    super.setupViews()
    titleBar.setRightTitle("完成")
    // Copied into a local because a delegated property cannot be smart-cast after the null check.
    val path = path
    if (!path.isNullOrEmpty()) {
      val imageView = hide_image_completed_iv
      ImageLoaderManager.display(imageView, path)
    }
    hide_image_completed_share.setOnClickListener {
      // The path is passed as is, so a null or empty path still reaches the share call.
      ShareBottomSheet.handleShareAction(requireActivity(), SHARE_MEDIA.QQ, ShareEntity(url = path, shareType = 4))
    }
    // The guide overlay is shown until the user dismisses it once
    if (!CommConfigPrefs.isHideImageCompletedGuide) {
      // A `ViewStub` can be inflated only once, and the flag check keeps it from being inflated
      // again after dismissal.
      hide_image_completed_guide.inflate().apply {
        setOnClickListener {
          CommConfigPrefs.setGuideHideImageCompleted()
          visibility = View.GONE
        }
      }
    }
  }

  override fun onClicked(v: View, action: Int) {
    super.onClicked(v, action)
    // Only action 4 closes the host activity; every other action is handled by the superclass
    // alone.
    if (action == 4) {
      activity?.finish()
    }
  }
}
