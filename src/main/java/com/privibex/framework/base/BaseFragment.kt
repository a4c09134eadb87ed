/*
 * Gives every fragment a common lifecycle. onCreateView inflates getLayoutId and runs the
 * onBeforeBindView hook. onViewCreated then applies the optional immersion bar, setupViews and
 * initData. The lifecycle and visibility callbacks are forwarded after super to one
 * LazyLoadDelegate, which also supplies isSupportVisible. Event-bus registration spans onCreate to
 * onDestroy. The companion creates fragments by reflection and attaches an arguments Bundle, which
 * can hold a Parcelable under EXTRA_PARCEL that getParcelable reads back.
 */
package com.privibex.framework.base

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.arch.QMUIFragment
import com.uber.autodispose.AutoDisposeConverter
import com.privibex.framework.base.delegate.LazyLoadDelegate
import com.privibex.framework.event.bus.EventBusManager
import com.privibex.framework.integration.ImmersionBarOptions
import com.privibex.framework.utils.RxLifecycleUtils

abstract class BaseFragment: QMUIFragment(), YiMFragment {

    /**
     * Stays null unless applyImmersionBar returned options in onViewCreated.
     */
    protected var immersionBar: ImmersionBar? = null

    /**
     * Null by default, so fragments get no immersion bar unless they override this.
     */
    open fun applyImmersionBar(): ImmersionBarOptions? = null

    /**
     * 懒加载回调
     */
    override fun onLazyLoad(savedInstanceState: Bundle?) {

    }

    /**
     * 在[onCreateView]中布局加载后立即执行
     */
    override fun onBeforeBindView(view: View) {

    }

    /**
     * 在根布局中查找view
     */
    protected fun <T : View> findViewById(id: Int): T? {
        // Returns null before the view is created or after it is destroyed, because view is null
        // then.
        return view?.findViewById<T>(id)
    }

    override fun onCreateView(): View {
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied.
        val root = LayoutInflater.from(context).inflate(getLayoutId(), null)
        try {
            // An exception from the hook is printed and swallowed, and the root is still returned.
            onBeforeBindView(root)
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return root
    }

    override fun applyEventBus(): Boolean {
        // Calls YiMFragment's own default, named explicitly through the qualified super.
        return super<YiMFragment>.applyEventBus()
    }

    /**
     * 绑定Fragment的生命周期
     *
     * @param T 发射的类型
     * @return AutoDisposeConverter
     */
    protected fun <T> bindLifecycle(): AutoDisposeConverter<T> {
        return RxLifecycleUtils.bindLifecycle(this)
    }

    /**
     * 获取通过参数传入的Parcelable
     */
    protected fun <T : Parcelable> getParcelable(): T? {
        // Null when there are no arguments or nothing is stored under EXTRA_PARCEL.
        return arguments?.getParcelable(EXTRA_PARCEL)
    }

    override fun isSupportVisible(): Boolean = lazyLoadDelegate.isSupportVisible()

    override fun setupViews() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onSupportInvisible() {

    }

    override fun onSupportVisible() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lazyLoadDelegate.onActivityCreated()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this)
        lazyLoadDelegate.onCreate(savedInstanceState)

        if(applyEventBus()){
            EventBusManager.getInstance().register(this)
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, the reverse of onCreate, where registration comes
        // after super.
        if (applyEventBus()) {
            EventBusManager.getInstance().unregister(this)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lazyLoadDelegate.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        lazyLoadDelegate.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        lazyLoadDelegate.onPause()
    }

    override fun onResume() {
        super.onResume()
        lazyLoadDelegate.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lazyLoadDelegate.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unlike BaseActivity, the navigation bar is not enabled and titleBarMarginTop is applied.
        applyImmersionBar()?.let {
            immersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(it.fitsSystemWindows)
                .statusBarColor(it.statusBarColor)
                .keyboardEnable(it.keyboardEnable)
                .statusBarDarkFont(it.statusBarDarkFont)
                .titleBarMarginTop(it.titleBarMarginTop)
            immersionBar?.init()
        }
        // Runs on every view creation, so setupViews and initData run again whenever the view is
        // rebuilt.
        setupViews()
        initData(savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        lazyLoadDelegate.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Handled by the delegate alone, with no call to super.
     */
    override fun dispatchSupportVisible(visible: Boolean) {
        lazyLoadDelegate.dispatchSupportVisible(visible)
    }

    /**
     * Built on first access by whichever callback reaches it first, with this fragment passed as
     * both arguments.
     */
    private val lazyLoadDelegate by lazy { LazyLoadDelegate(this, this) }


    companion object {
        const val EXTRA_PARCEL = "extra_parcel"

        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun <T : Fragment> newInstance(clazz: Class<T>): T {
            // Uses an empty Bundle so the new fragment's arguments are never null.
            return newInstance(Bundle(), clazz)
        }

        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun <T : Fragment> newInstance(args: Bundle, clazz: Class<T>): T {
            // Needs an accessible no-arg constructor, or reflection throws IllegalAccessException
            // or InstantiationException.
            val fragment = clazz.newInstance()
            fragment.arguments = args
            return fragment
        }

        fun <T : Fragment> newInstance(clazz: Class<T>, parcelable: Parcelable): T {
            val args = Bundle()
            // Stored under EXTRA_PARCEL so getParcelable can read it back inside the fragment.
            args.putParcelable(EXTRA_PARCEL, parcelable)
            return newInstance(args, clazz)
        }
    }
}
