/*
 * Builds a gender choice tile from XML attributes: a fixed gender code, a label and a starting
 * checked flag. Once inflated, refreshView draws the icon, the label's check state and its
 * background from gender and isChecked. A click toggles the state through changeChecked, which
 * redraws and then notifies genderChangedListener, while resetChecked clears the state silently.
 */
package com.qz.wallpaper.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

import com.qz.wallpaper.R
import com.privibex.framework.uikit.widget.radius.RadiusCheckedTextView
import com.privibex.framework.uikit.widget.radius.RadiusImageView

class PersonalGenderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Gender code from XML, default 0; 0 picks the first icon and colour set, any other value the
     * second.
     */
    private val gender: Int
    private val genderIcon: Drawable?
    private val genderText: String?
    var isChecked: Boolean
    var genderChangedListener: OnGenderChangedListener? = null

    init {
        val type: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonalGenderLayout)
        gender = type.getInt(R.styleable.PersonalGenderLayout_gender, 0)
        genderIcon = type.getDrawable(R.styleable.PersonalGenderLayout_genderIcon)
        genderText = type.getString(R.styleable.PersonalGenderLayout_genderText)
        isChecked = type.getBoolean(R.styleable.PersonalGenderLayout_isChecked, false)
        type.recycle();

        inflate(context, R.layout.layout_personal_gender, this)
    }

    /**
     * Runs only when the view is inflated from XML, so a tile built in code gets no label and no
     * click toggle.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<RadiusImageView>(R.id.personal_gender_icon).setImageDrawable(genderIcon)
        findViewById<RadiusCheckedTextView>(R.id.personal_gender_text).text = genderText

        // Sets the icon from mipmap resources, replacing the drawable set above, so the shown
        // image depends only on gender and isChecked.
        refreshView()

        setOnClickListener {
            changeChecked(!isChecked)
        }
    }

    private fun refreshView() {
        if (gender == 0) {
            findViewById<RadiusImageView>(R.id.personal_gender_icon)
                .setImageResource(if (isChecked) R.mipmap.ic_choose_boy_pressed else R.mipmap.ic_choose_boy_normal)
        } else {
            findViewById<RadiusImageView>(R.id.personal_gender_icon)
                .setImageResource(if (isChecked) R.mipmap.ic_choose_girl_pressed else R.mipmap.ic_choose_girl_normal)
        }

        findViewById<RadiusCheckedTextView>(R.id.personal_gender_text).isChecked = isChecked
        findViewById<RadiusCheckedTextView>(R.id.personal_gender_text).delegate.setBackgroundColor(
            if (isChecked) {
                Color.parseColor(if (gender == 0) "#1A52E4" else "#F60033")
            } else {
                Color.parseColor("#CCCCCC")
            }
        )
    }

    fun changeChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        refreshView()
        // The listener runs after the view already shows the new state.
        genderChangedListener?.onGenderChanged(gender, isChecked)
    }

    fun resetChecked() {
        this.isChecked = false
        refreshView()
    }

    public interface OnGenderChangedListener {
        fun onGenderChanged(gender: Int, checked: Boolean)
    }
}
