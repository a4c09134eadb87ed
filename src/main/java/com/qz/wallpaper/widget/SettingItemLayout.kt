/*
 * Shows one settings row. Attributes read in init give a title, an optional secondary text, and
 * flags for that text and a bottom divider, which onFinishInflate applies to the inflated views.
 * setMoreTitle and setTitle replace the texts later, and a row click runs the lambda set by
 * setOnItemClickListener.
 */
package com.qz.wallpaper.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.qz.wallpaper.R

class SettingItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val title: String?
    private val moreTitle: String?
    private val showMore: Boolean
    private val showBottomLine: Boolean

    private var onItemClickListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.layout_setting_item, this)

        val typeArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.SettingItemLayout
        )
        title = typeArray.getString(R.styleable.SettingItemLayout_setting_title)
        moreTitle = typeArray.getString(R.styleable.SettingItemLayout_setting_moreTitle)
        // Both flags default to true, so a row without these attributes shows the secondary text
        // and the divider.
        showMore = typeArray.getBoolean(R.styleable.SettingItemLayout_setting_showMore, true)
        showBottomLine =
            typeArray.getBoolean(R.styleable.SettingItemLayout_setting_showBottomLine, true)
        typeArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.setting_title).text = title
        findViewById<TextView>(R.id.setting_more).visibility = if (showMore) VISIBLE else GONE
        findViewById<TextView>(R.id.setting_more).text = moreTitle
        // The field is read at click time, so a listener set after inflation still runs, and none
        // set means a click does nothing.
        setOnClickListener { onItemClickListener?.invoke() }

        findViewById<View>(R.id.setting_divider).visibility = if (showBottomLine) View.VISIBLE else View.GONE
    }

    fun setMoreTitle(title: String) {
        findViewById<TextView>(R.id.setting_more).visibility =
            if (TextUtils.isEmpty(title)) GONE else VISIBLE
        findViewById<TextView>(R.id.setting_more).text = title
    }

    fun setTitle(title: String) {
        val titleView: TextView? = findViewById(R.id.setting_title)
        titleView?.let {
            titleView.text = title
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    fun setOnItemClickListener(listener: () -> Unit) : SettingItemLayout{
        onItemClickListener = listener
        return this
    }
}
