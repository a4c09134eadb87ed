/*
 * Hosts one Fragment chosen at run time. start puts the fragment's class name and an optional
 * argument Bundle into the intent. onCreate reads them back and passes them to
 * replaceOrAddFragmentInActivity with the fragment_holder container of uikit_fragment_holder.
 * Activity results are passed on to UMShareAPI so the Umeng share SDK can finish flows that began
 * in the hosted screen.
 */
package com.qz.wallpaper.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.umeng.socialize.UMShareAPI
import com.privibex.framework.R
import com.privibex.framework.base.BaseActivity
import com.privibex.framework.kotlin.replaceOrAddFragmentInActivity

open class ShareFragmentHolderActivity : BaseActivity() {
    override fun initLayoutResId(savedInstanceState: Bundle?): Int = R.layout.uikit_fragment_holder

    override fun setupViews() {

    }

    /**
     * Calls super first so that hosted fragments still get their results, then hands the same
     * result to UMShareAPI for its share callbacks.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an intent there is no fragment to show, so the activity closes.
        if (intent == null) {
            finish()
        } else if (savedInstanceState == null) {

            // This branch runs only on first creation; after a recreation the fragment manager
            // brings back the fragment it already holds. An empty name becomes null here.
            val currentFragmentName = intent.getStringExtra(FRAGMENT_NAME)
                .orEmpty().takeIf { it.isNotEmpty() }

            val currentFragmentArgs = intent.getParcelableExtra<Bundle>(
                FRAGMENT_BUNDLE_KEY
            )
            if (null == this.supportFragmentManager.findFragmentByTag(
                    currentFragmentName
                )
            ) {
                Fragment.instantiate(
                    this,
                    currentFragmentName!!,
                    currentFragmentArgs
                )
            }
            replaceOrAddFragmentInActivity(
                intent.getStringExtra(FRAGMENT_NAME),
                currentFragmentArgs, R.id.fragment_holder
            )
        }
    }

    companion object {

        /**
         * These are the extra keys, written by createIntent and read back in onCreate.
         */
        const val FRAGMENT_NAME = "fragment_name"
        const val FRAGMENT_BUNDLE_KEY = "fragment_bundle"


        @JvmOverloads
        fun start(
            context: Context?,
            clazz: Class<out Fragment>,
            args: Bundle? = null
        ) {
            // A null context starts nothing.
            context?.let {
                context.startActivity(createIntent(context, clazz, args))
            }
        }

        private fun createIntent(
            context: Context,
            clazz: Class<out Fragment>,
            args: Bundle? = null
        ): Intent {
            return Intent(
                context,
                ShareFragmentHolderActivity::class.java
            ).also {
                // The class name is stored rather than the class, and onCreate turns it back into
                // a fragment. args may be null.
                it.putExtra(FRAGMENT_NAME, clazz.name)
                it.putExtra(FRAGMENT_BUNDLE_KEY, args)
            }
        }
    }


    // 是否屏幕全透明(状态栏+虚拟按钮)
    override fun translucentFull(): Boolean {
        return true
    }


}
