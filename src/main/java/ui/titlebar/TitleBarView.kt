/*
 * Builds one title element inside a container from options gathered in the nested Builder. The
 * constructor copies the Builder's values and at once creates, configures and adds a text, image
 * or inflated custom view to rootView. The chosen view is kept in view for removal and visibility
 * changes, and also in tvTitle, ibTitle or vCustomTitle by kind. The later setters therefore reach
 * only the view of the matching kind and do nothing otherwise. Changes made to the Builder after
 * construction have no effect.
 */
package ui.titlebar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable

class TitleBarView(private val context: Context, private val rootView: ViewGroup, builder: Builder) {

    /**
     * Id of the created view, generated unless a custom layout already defines one; it stays
     * View.NO_ID when no view is made.
     */
    private var viewId = View.NO_ID
    private val type: Int
    private val padding: IntArray?
    private val text: String?
    private val textColor: Int
    /**
     * Applied in pixels through COMPLEX_UNIT_PX, not in scaled units; the Builder default is 0F.
     */
    private val textSize: Float
    /**
     * Four drawable resource ids in left, top, right, bottom order; a 0 leaves that side empty.
     */
    private val textDrawable: IntArray?
    private val textDrawablePadding: Int
    private val imageResource: Int
    private val customViewRes: Int
    private val layoutParams: ViewGroup.LayoutParams?
    private val clickListener: View.OnClickListener?

    private var view: View? = null

    var tvTitle: TextView? = null
        private set
    var ibTitle: ImageView? = null
        private set
    var vCustomTitle: View? = null
        private set

    /**
     * Builder values are read once here and setupViews runs immediately, so constructing the
     * object already adds the view to rootView.
     */
    init {
        this.type = builder.type
        this.padding = builder.padding
        this.text = builder.text
        this.textColor = builder.textColor
        this.textSize = builder.textSize
        this.textDrawable = builder.textDrawable
        this.textDrawablePadding = builder.getTextDrawablePadding()
        this.imageResource = builder.imageResource
        this.customViewRes = builder.customViewRes
        this.layoutParams = builder.layoutParams
        this.clickListener = builder.getClickListener()
        setupViews()
    }

    @SuppressLint("RtlHardcoded")
    private fun setupViews() {
        var vTitle: View? = null
        when (type) {
            TitleBarType.TYPE_TEXT -> {
                val tvTitle = TextView(context)
                vTitle = tvTitle
                tvTitle.id = View.generateViewId()
                viewId = tvTitle.id
                tvTitle.text = text
                tvTitle.setTextColor(textColor)
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                tvTitle.gravity = Gravity.CENTER_VERTICAL or Gravity.START
                tvTitle.isSingleLine = true
                // The listener is wrapped in a lambda, so a null listener still leaves a clickable
                // view whose clicks do nothing.
                tvTitle.setOnClickListener { v: View -> clickListener?.onClick(v) }
                // Padding is applied only when the array holds exactly four values, read as left,
                // top, right, bottom; any other length is ignored.
                if (padding != null && padding.size == 4) {
                    tvTitle.setPadding(padding[0], padding[1], padding[2], padding[3])
                }
                if (textDrawable != null && textDrawable.size == 4) {
                    tvTitle.compoundDrawablePadding = textDrawablePadding
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(textDrawable[0], textDrawable[1], textDrawable[2], textDrawable[3])
                }
                // Appended after rootView's existing children, while the custom branch inserts at
                // index 0.
                this.rootView.addView(tvTitle, layoutParams)
                this.tvTitle = tvTitle
            }
            TitleBarType.TYPE_IMAGE -> {
                val ibTitle = ImageView(this.context)
                vTitle = ibTitle
                ibTitle.id = View.generateViewId()
                viewId = ibTitle.id
                ibTitle.setBackgroundColor(Color.TRANSPARENT)
                ibTitle.setImageResource(imageResource)
                ibTitle.setOnClickListener { v: View -> clickListener?.onClick(v) }
                // Like the text view, appended at the end of rootView using the Builder's
                // layoutParams.
                this.rootView.addView(ibTitle, layoutParams)
                if (padding != null && padding.size == 4) {
                    ibTitle.setPadding(padding[0], padding[1], padding[2], padding[3])
                }
                this.ibTitle = ibTitle
            }
            TitleBarType.TYPE_CUSTOM -> {
                // Inflated unattached so rootView supplies its layout params, used when the Builder
                // has none, then inserted at index 0, before existing children.
                val vCustomTitle = LayoutInflater.from(context).inflate(customViewRes, this.rootView, false)
                vTitle = vCustomTitle
                // An id already set in the inflated layout is kept; only a missing id is
                // generated.
                if (vCustomTitle.id == View.NO_ID) {
                    vCustomTitle.id = View.generateViewId()
                }
                viewId = vCustomTitle.id
                this.rootView.addView(vCustomTitle, 0, layoutParams ?: vCustomTitle.layoutParams)
                this.vCustomTitle = vCustomTitle
            }
        }
        this.view = vTitle
    }

    /**
     * Detaches the view from rootView but keeps the reference, so setVisibility and the setters
     * still act on the detached view.
     */
    fun removeView() {
        if (view != null) {
            this.rootView.removeView(view)
        }
    }

    fun setVisibility(visibility: Int) {
        if (view != null) {
            view!!.visibility = visibility
        }
    }

    /**
     * Has effect only for TYPE_TEXT; for other types tvTitle is null and the call is ignored.
     */
    fun setTitle(text: String?) {
        if (tvTitle != null) {
            tvTitle!!.text = text
        }
    }

    fun setTextColor(color: Int) {
        tvTitle?.setTextColor(color)
    }

    /**
     * Each omitted side defaults to 0, which clears that side's drawable, so calling with only
     * left removes any top, right and bottom drawables.
     */
    fun setTextDrawable(@DrawableRes left: Int = 0, @DrawableRes top: Int = 0, @DrawableRes right: Int = 0, @DrawableRes bottom: Int = 0) {
        if (tvTitle != null) {
            tvTitle!!.setCompoundDrawablesWithIntrinsicBounds(
                    left, top, right, bottom)
        }
    }

    /**
     * Ignored unless the title was built as TYPE_IMAGE.
     */
    fun setImageResource(resId: Int) {
        if (ibTitle != null) {
            ibTitle!!.setImageResource(resId)
        }
    }

    /**
     * Mutable option holder. Most options are public vars with chainable with* setters, while
     * textDrawablePadding and clickListener are private behind getter and setter pairs. All-zero
     * defaults mean TYPE_NONE, a transparent text colour, zero size and no resources.
     */
    class Builder {
        var type = 0
        var padding: IntArray? = null
        var text: String? = null
        var textColor = 0
        var textSize = 0F
        var textDrawable: IntArray? = null
        private var textDrawablePadding = 0
        var imageResource = 0
        var customViewRes = 0
        var layoutParams: ViewGroup.LayoutParams? = null
        private var clickListener: View.OnClickListener? = null
        fun getClickListener(): View.OnClickListener? {
            return clickListener
        }

        fun setClickListener(clickListener: View.OnClickListener?) {
            this.clickListener = clickListener
        }

        fun getTextDrawablePadding(): Int {
            return textDrawablePadding
        }

        fun setTextDrawablePadding(textDrawablePadding: Int) {
            this.textDrawablePadding = textDrawablePadding
        }

        /**
         * The array is stored by reference, not copied; its contents are read when TitleBarView is
         * constructed.
         */
        fun withPadding(padding: IntArray): Builder {
            this.padding = padding
            return this
        }

        fun withTextDrawable(textDrawable: IntArray): Builder {
            this.textDrawable = textDrawable
            return this
        }

        fun withTextColor(@ColorInt textColor: Int) = apply {
            this.textColor = textColor
        }

        fun withTextDrawablePadding(textDrawablePadding: Int): Builder {
            this.textDrawablePadding = textDrawablePadding
            return this
        }

        /**
         * Title 的显示类型
         *
         * @param type
         */
        fun withType(@TitleBarType type: Int) = apply {
            this.type = type
        }

        fun withText(@Nullable text: String?) = apply {
            this.text = text
        }

        fun withTextSize(textSize: Float) = apply {
            this.textSize = textSize
        }

        fun withCustomViewRes(@LayoutRes customViewRes: Int) = apply {
            this.customViewRes = customViewRes
        }

        fun withImageResource(@DrawableRes imageResource: Int) = apply {
            this.imageResource = imageResource
        }

        /**
         * Used as given for text and image views; for custom views it overrides the params the
         * layout was inflated with.
         */
        fun withLayoutParams(layoutParams: ViewGroup.LayoutParams) = apply {
            this.layoutParams = layoutParams
        }

        fun withClickListener(listener: View.OnClickListener) = apply {
            this.clickListener = listener
        }
    }
}
