/*
 * Hosts a single fragment named in its launching intent. Launcher builds an intent that carries
 * the fragment class name and an optional argument Bundle. onCreate reads both back and hands them
 * to replaceOrAddFragmentInActivity with the fragment_holder container. Fragment setup runs only
 * on a fresh start, so after recreation the fragment restored by the fragment manager is left in
 * place.
 */
package com.privibex.framework.uikit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.privibex.framework.R
import com.privibex.framework.base.BaseActivity
import com.privibex.framework.kotlin.replaceOrAddFragmentInActivity

open class FragmentHolderActivity : BaseActivity() {

    private var cache: HashMap<Int, View?>? = null

    override fun initLayoutResId(bundle: Bundle?): Int = R.layout.uikit_fragment_holder

    override fun setupViews() {
    }

    override fun translucentFull(): Boolean {
        return true
    }

    override fun clearViewCache() {
        cache?.clear()
    }

    /**
     * A miss is looked up with findViewById and stored; a null result is stored as well, but it is
     * looked up again on the next call.
     */
    override fun findCachedViewById(id: Int): View? {
        val viewCache = cache ?: HashMap<Int, View?>().also { cache = it }
        var res = viewCache[id]
        if (res == null) {
            res = findViewById(id)
            viewCache[id] = res
        }
        return res
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an intent there is no fragment name to show, so the activity closes at once.
        if (null == intent) {
            finish()
            return
        }
        if (savedInstanceState == null) {
            // check fragment name
            val tag =
                intent.getStringExtra(EXTRA_FRAGMENT_NAME)?.let { if (it.isEmpty()) null else it }
            val extras = intent.getParcelableExtra<Bundle>(EXTRA_FRAGMENT_BUNDLE)
            val oldFragment = supportFragmentManager.findFragmentByTag(tag)
            if (null == oldFragment) {
                Fragment.instantiate(this, tag!!, extras)
            }
            val fragmentName: String = this.intent.getStringExtra(EXTRA_FRAGMENT_NAME)
            replaceOrAddFragmentInActivity(fragmentName, extras, R.id.fragment_holder)
        }

    }

    companion object Launcher {
        const val EXTRA_FRAGMENT_NAME: String = "fragment_name"
        const val EXTRA_FRAGMENT_BUNDLE = "fragment_bundle"

        fun launch(context: Context?, clazz: Class<out Fragment>) {
            startFragment(context, clazz)
        }

        fun startFragment(
            context: Context?,
            clazz: Class<out Fragment>,
            extras: Bundle? = null
        ) {
            // A null context makes this call a no-op.
            if (context != null) {
                context.startActivity(createIntent(context, clazz, extras))
            }
        }

        fun createIntent(
            context: Context?,
            clazz: Class<out Fragment>,
            extras: Bundle? = null
        ): Intent {
            val intent = Intent(context, FragmentHolderActivity::class.java)
            // onCreate later reads back the fragment class's fully qualified name from this extra;
            // the extras Bundle may be null.
            intent.putExtra(EXTRA_FRAGMENT_NAME, clazz.name).putExtra(EXTRA_FRAGMENT_BUNDLE, extras)
            return intent
        }
    }
}
