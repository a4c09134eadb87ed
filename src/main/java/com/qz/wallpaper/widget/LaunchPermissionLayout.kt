/*
 * Shows one permission row inside a FrameLayout: an icon, a title, a subtitle and a checked state,
 * all taken from XML attributes. The constructor reads and stores these attributes, then inflates
 * the child layout. onFinishInflate pushes the stored values into the child views. That callback
 * runs only when the view is inflated from XML, so a row built in code shows none of these values.
 */
package com.qz.wallpaper.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.qz.wallpaper.R
import kotlin.jvm.JvmOverloads

class LaunchPermissionLayout @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var icon: Drawable? = null
    private var title: String? = null
    private var subTitle: String? = null
    private var checkedState: Boolean = true

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.LaunchPermissionLayout, 0, 0)
        icon = typedArray.getDrawable(R.styleable.LaunchPermissionLayout_permissionIconRes)
        title = typedArray.getString(R.styleable.LaunchPermissionLayout_permissionTitle)
        subTitle = typedArray.getString(R.styleable.LaunchPermissionLayout_permissionSubTitle)
        // The row is checked by default when the attribute is absent.
        checkedState = typedArray.getBoolean(R.styleable.LaunchPermissionLayout_permissionChecked, true)
        // Every value is read before recycling, because a TypedArray must not be used after
        // recycle.
        typedArray.recycle()
        View.inflate(context, R.layout.layout_launch_permission, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // These child views exist already because init inflated the layout into this view.
        findViewById<ImageView>(R.id.launch_permission_icon).setImageDrawable(icon)
        findViewById<TextView>(R.id.launch_permission_title).text = title
        findViewById<TextView>(R.id.launch_permission_subTitle).text = subTitle
        findViewById<CheckedTextView>(R.id.launcher_permission_check).apply {
            checkedState.let {
                isChecked = it
            }
        }
    }


}
