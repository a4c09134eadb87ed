/*
 * Base activity that runs a fixed setup sequence in onCreate and the matching teardown in
 * onDestroy, while subclasses supply each step through the overridable ActivityTemplate hooks.
 * onCreate injects route arguments, inflates the layout, applies the immersion status bar,
 * registers on the event bus when asked, and calls initData last. onDestroy undoes the event bus
 * registration and clears soft keyboard leaks.
 */
package com.privibex.framework.base

import android.os.Bundle
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import com.uber.autodispose.AutoDisposeConverter
import com.privibex.framework.event.bus.EventBusManager
import com.privibex.framework.integration.ImmersionBarOptions
import c.f0.a.e.manager.CancelerManager
import com.privibex.framework.utils.RxLifecycleUtils

abstract class BaseFragmentActivity:QMUIFragmentActivity(),ActivityTemplate {

    /**
     * 管理沉浸状态栏的对象
     */
    private var immersionBar: ImmersionBar? = null

    /**
     * 绑定生命周期
     */
    fun <T> bindLifecycle(): AutoDisposeConverter<T> {
        return RxLifecycleUtils.bindLifecycle(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before any hook, so fields filled by ARouter are already set when
        // setupViews and initData read them.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this)
        //初始化布局
        val layoutResId = initLayoutResId(savedInstanceState)
        // A zero id, which is the default, skips both setContentView and setupViews, so setupViews
        // only runs once a layout has been set.
        if (layoutResId != 0) {
            setContentView(layoutResId)
            setupViews()
        }
        /*
         * 沉浸状态栏
         */
        val options = applyImmersionBar()
        if (options != null) {
            val bar = ImmersionBar.with(this)
            bar.fitsSystemWindows(options.fitsSystemWindows)
            bar.statusBarColor(options.statusBarColor)
            bar.keyboardEnable(options.keyboardEnable)
            bar.navigationBarEnable(true)
            bar.statusBarDarkFont(options.statusBarDarkFont)
            bar.init()
            immersionBar = bar
        }


        // applyEventBus is asked again in onDestroy, so it must return the same value both times
        // or register and unregister will not pair up.
        if (applyEventBus()) {
            EventBusManager.getInstance().register(this)
        }
        initData(savedInstanceState)

    }

    open override  fun onDestroy() {
        super.onDestroy()
        CancelerManager.getInstance().cancel(BaseFragmentActivity::class.java.name)
        KeyboardUtils.fixSoftInputLeaks(this)
        if (applyEventBus()) {
            EventBusManager.getInstance().unregister(this)
        }
    }



    /**
     * 沉浸状态栏配置，返回null时不设置
     */
    override fun applyImmersionBar() :ImmersionBarOptions?{
        // The default returns built options rather than null, so every subclass gets the status
        // bar setup unless it overrides this to return null.
        return ImmersionBarOptions.Builder()
            .build()
    }

    override fun performTranslucent() {

    }

    override fun setupViews() {

    }

    override fun initLayoutResId(savedInstanceState: Bundle?): Int {
        return 0
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun applyEventBus(): Boolean {
        return false
    }

}
