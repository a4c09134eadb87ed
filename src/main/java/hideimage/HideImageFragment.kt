package hideimage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.wallpaper.ui.TitleBarFragment
import com.qz.wallpaper.R
import com.qz.wallpaper.module.tools.HideImageMakeFragment
import com.privibex.framework.uikit.FragmentHolderActivity
import com.privibex.framework.uikit.widget.radius.RadiusTextView

/**
 * Intro page for hiding images. Tapping the preview swaps between two sample drawables, and the
 * make button opens HideImageMakeFragment inside a holder activity.
 */
class HideImageFragment : TitleBarFragment(), View.OnClickListener {

    /** 显示图片和隐藏图片 */
    private val effectImages = intArrayOf(R.drawable.detail_hidden_picture, R.drawable.hide_image_hide)
    /** 状态索引 */
    private var effectIndex = 0

    override fun createContentView(): Int = R.layout.fragment_hide_image

    override fun setupViews() {
        super.setupViews()
        setTitle("隐藏图片")
        requireView().findViewById<ImageView>(R.id.hide_image_effect_imv).setOnClickListener(this)
        requireView().findViewById<RadiusTextView>(R.id.hide_image_make_btn).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The host activity finishes only when the make screen returns RESULT_OK for this request
        // code. A cancel leaves this page open.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodes.HIDE_IMAGE_REQUEST) {
            activity?.finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.hide_image_effect_imv -> {
                // Alternates between 0 and 1, so the index always stays inside the two-entry
                // effectImages array.
                effectIndex = if (effectIndex == 0) 1 else 0
                requireView().findViewById<ImageView>(R.id.hide_image_effect_imv).setImageResource(
                    effectImages[effectIndex]
                )
            }
            R.id.hide_image_make_btn -> {
                val intent = FragmentHolderActivity.createIntent(
                    requireContext(),
                    HideImageMakeFragment::class.java
                )
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, RequestCodes.HIDE_IMAGE_REQUEST)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
