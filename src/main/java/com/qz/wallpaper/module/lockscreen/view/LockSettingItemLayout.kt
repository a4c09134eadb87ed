/*
 * A lock-screen settings row that reads its title, subtitle, "more" text, drawable and visibility
 * flags from XML attributes in the constructor, then pushes them onto the children of an inflated
 * layout in onFinishInflate. Because that hook runs only when the row is inflated from XML, a row
 * built in code keeps the layout's defaults. Callers then attach behaviour through chained
 * setters: a row click listener stored in a field, and a checkbox block that decides whether the
 * check state flips.
 */
package com.qz.wallpaper.module.lockscreen.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.qz.wallpaper.R

class LockSettingItemLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val title: String?
    private val subTitle: String?
    private val moreTitle: String?
    private val titleDrawable: Drawable?
    private val showMore: Boolean
    private val showCheckbox: Boolean
    private val showBottomLine: Boolean
    private val prefKey: String?
    private var onItemClickListener: (() -> Unit)? = null

    fun getTitleTextView(): TextView? {
        return findViewById(R.id.lock_setting_title)
    }

    init {
        // Children are inflated and attached to this row first, so the findViewById lookups in the
        // getter and setters find them.
        inflate(context, R.layout.layout_lock_setting_item, this)

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.LockSettingItemLayout)
        title = typeArray.getString(R.styleable.LockSettingItemLayout_title)
        titleDrawable = typeArray.getDrawable(R.styleable.LockSettingItemLayout_titleDrawable)
        subTitle = typeArray.getString(R.styleable.LockSettingItemLayout_subTitle)
        moreTitle = typeArray.getString(R.styleable.LockSettingItemLayout_moreTitle)
        showMore = typeArray.getBoolean(R.styleable.LockSettingItemLayout_showMore, false)
        showCheckbox = typeArray.getBoolean(R.styleable.LockSettingItemLayout_showCheckbox, false)
        showBottomLine = typeArray.getBoolean(R.styleable.LockSettingItemLayout_showBottomLine, false)
        prefKey = typeArray.getString(R.styleable.LockSettingItemLayout_lock_pref_key)

        // The typed array is released once every attribute has been copied into a field.
        typeArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.lock_setting_title).text = title
        findViewById<TextView>(R.id.lock_setting_title)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, titleDrawable, null)
        findViewById<TextView>(R.id.lock_setting_subTitle).text = subTitle
        // A null or empty subtitle removes the subtitle view, leaving only the title.
        findViewById<TextView>(R.id.lock_setting_subTitle).visibility = if (TextUtils.isEmpty(subTitle)) GONE else VISIBLE
        // Hiding this container also hides both the "more" text and the checkbox, whatever their
        // own visibility.
        findViewById<FrameLayout>(R.id.lock_setting_action_ll).visibility =
                if (showMore || showCheckbox) View.VISIBLE else View.GONE

        // Visibility here follows showMore alone, even when moreTitle is empty; setMoreTitle
        // instead hides the view on empty text.
        findViewById<TextView>(R.id.lock_setting_more).visibility = if (showMore) VISIBLE else GONE
        findViewById<TextView>(R.id.lock_setting_more).text = moreTitle

        // The listener field is read at click time, so setOnItemClickListener still works when
        // called after inflation.
        setOnClickListener {
            onItemClickListener?.invoke()
        }

        findViewById<CheckedTextView>(R.id.lock_setting_check).visibility = if (showCheckbox) VISIBLE else GONE

        findViewById<View>(R.id.lock_setting_divider).visibility = if (showBottomLine) VISIBLE else GONE
    }

    fun setMoreTitle(title: String) {
        findViewById<TextView>(R.id.lock_setting_more).visibility =
                if (TextUtils.isEmpty(title)) GONE else VISIBLE
        findViewById<TextView>(R.id.lock_setting_more).text = title
    }

    fun setOnItemClickListener(listener: () -> Unit): LockSettingItemLayout {
        onItemClickListener = listener
        return this
    }

    /**
     * Example: the box is checked and the block returns false, so it becomes unchecked; if the
     * block returns true, it stays checked unless the block changed it.
     */
    fun setCheckboxBlock(block: (checkedTv: CheckedTextView) -> Boolean): LockSettingItemLayout {
        findViewById<CheckedTextView>(R.id.lock_setting_check)
                ?.setOnClickListener {
                    val checkedView = it as CheckedTextView
                    val originChecked = checkedView.isChecked
                    // Toggle the check state unless the block handled the click itself
                    if (!block(checkedView)) {
                        checkedView.isChecked = !originChecked
                    }
                }
        return this
    }

    /**
     * Sets the state directly without running the checkbox block.
     */
    fun setChecked(isChecked: Boolean): LockSettingItemLayout {
        findViewById<CheckedTextView>(R.id.lock_setting_check)
                ?.isChecked = isChecked
        return this
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.lock_setting_title)?.text = title
    }

}
