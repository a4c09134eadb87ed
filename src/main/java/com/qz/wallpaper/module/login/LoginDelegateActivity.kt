package com.qz.wallpaper.module.login

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.qz.wallpaper.R
import com.privibex.framework.base.BaseActivity
import com.privibex.framework.integration.ImmersionBarOptions

open class LoginDelegateActivity : BaseActivity(), View.OnClickListener {

    override fun setupViews() {
        super.setupViews()
        // Moves the title up while the soft keyboard is shown and back when it hides
        KeyboardUtils.registerSoftInputChangedListener(this, object : KeyboardUtils.OnSoftInputChangedListener {
            override fun onSoftInputChanged(height: Int) {
                val title = findViewById<TextView>(android.R.id.title)
                val layoutParams = title.layoutParams as? ConstraintLayout.LayoutParams
                layoutParams?.let {
                    // A height of 0 means the keyboard is hidden, so the title gets back its
                    // bdp_55 margin; any other height uses the smaller SizeUtils.dp2px(10f) margin.
                    it.topMargin = if (height == 0) title.resources.getDimensionPixelSize(R.dimen.bdp_55) else SizeUtils.dp2px(10f)
                    // Changing the existing params object does not re-layout the view by itself,
                    // so a layout pass is requested here.
                    title.requestLayout()
                }
            }
        })

        val paddingBase = SizeUtils.dp2px(12f)

        val back = findViewById<View>(R.id.back)
        back?.let {
            val layoutParams = it.layoutParams as? ConstraintLayout.LayoutParams
            // The top margin is the status bar height plus the base, so the back button sits lower than its other
            // margins.
            layoutParams?.setMargins(paddingBase, BarUtils.getStatusBarHeight() + paddingBase, paddingBase, paddingBase)
            it.setOnClickListener(this)
        }
    }

    override fun translucentFull(): Boolean = true

    override fun applyImmersionBar(): ImmersionBarOptions? {
        return ImmersionBarOptions.Builder()
                .keyboardEnable(true)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .build()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.back) {
            finish()
        }
    }
}
