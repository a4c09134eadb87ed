/*
 * A settings row view that inflates its own layout, reads a pref key, title, summary and check
 * state from XML attributes, and binds them to its children once inflation finishes. A check state
 * of 0 hides the checkbox, and 1 makes it default to checked. With a pref key, the stored boolean
 * overrides that default, and each toggle is written back before the outside listener is told. The
 * init blocks fill the fields that onFinishInflate reads.
 */
package com.qz.wallpaper.module.ralnelix

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ralnelix.RalneLixPrefs
import com.qz.wallpaper.R

class RalneLixItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val prefKey: String?
    private val title: String?
    private val summary: String?
    private val checkState: Int
    var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    /**
     * The listener runs after the pref is saved, so reading the pref inside it gives the new
     * value.
     */
    fun setCheckedChangeListener(listener: (CompoundButton, Boolean) -> Unit) { checkedChangeListener = CompoundButton.OnCheckedChangeListener(listener) }

    init {
        View.inflate(context, R.layout.layout_ralnelix_item, this)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RalneLixItemLayout)
        prefKey = typedArray.getString(R.styleable.RalneLixItemLayout_timer_pref_key)
        title = typedArray.getString(R.styleable.RalneLixItemLayout_timer_title)
        summary = typedArray.getString(R.styleable.RalneLixItemLayout_timer_summary)
        // Defaults to 0 when the attribute is absent, so such rows show no checkbox.
        checkState = typedArray.getInt(R.styleable.RalneLixItemLayout_timer_check_state, 0)
        typedArray.recycle()
    }

    init {
        setBackgroundColor(resources.getColor(android.R.color.white))
    }

    fun isChecked(): Boolean {
        // A state-0 row's checkbox is hidden, so its value is ignored.
        return if (checkState == 0) {
            false
        } else {
            val checkBox =
                findViewById<CheckBox>(R.id.timer_wallpaper_checkbox)
            checkBox.isChecked
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.timer_wallpaper_title).text = title
        findViewById<TextView>(R.id.timer_wallpaper_summary).apply {
            text = summary
            visibility = if (TextUtils.isEmpty(summary)) View.GONE else View.VISIBLE
        }
        findViewById<CheckBox>(R.id.timer_wallpaper_checkbox).apply {
            // For example, with a key, checkState 1 and nothing stored yet, the box starts
            // checked.
            isChecked = if (!prefKey.isNullOrEmpty()) {
                RalneLixPrefs.getBoolean(prefKey, checkState == 1)
            } else {
                checkState == 1
            }
            // Set after the initial value, so loading doesn't write the pref or fire the callback.
            setOnCheckedChangeListener { buttonView, isChecked ->
                prefKey?.let {
                    RalneLixPrefs.putBoolean(it, isChecked)
                }
                checkedChangeListener?.onCheckedChanged(buttonView, isChecked)
            }
            visibility = if (checkState == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        if (checkState != 0) {
            // Tapping an enabled row flips the checkbox, which goes through the change listener, so
            // the pref is saved too.
            setOnClickListener {
                findViewById<CheckBox>(R.id.timer_wallpaper_checkbox).apply {
                    if (isEnabled) isChecked = !findViewById<CheckBox>(R.id.timer_wallpaper_checkbox).isChecked
                }
            }
        }
    }

    /**
     * Super is not called, so the row stays clickable, but its tap handler checks the checkbox's
     * enabled flag and does nothing when disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.timer_wallpaper_title).isEnabled = enabled
        findViewById<TextView>(R.id.timer_wallpaper_summary).isEnabled = enabled
        findViewById<CheckBox>(R.id.timer_wallpaper_checkbox).isEnabled = enabled
    }
}
