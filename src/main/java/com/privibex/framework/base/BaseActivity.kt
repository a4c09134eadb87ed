/*
 * Gives every activity a fixed startup order in onCreate: super, the prepareOnCreate hook, ARouter
 * injection, the layout with setupViews and registerListener, the immersion bar, event-bus
 * registration, and finally initData. onDestroy undoes part of that setup. It dismisses the
 * loading dialog, cancels work keyed by the class name, clears soft-input leaks and unregisters
 * from the event bus. The tip helpers show short-lived TipDialogs, while one loading dialog is
 * kept in a field and reused.
 */
package com.privibex.framework.base

import android.os.Bundle
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.uber.autodispose.AutoDisposeConverter
import com.privibex.framework.event.bus.EventBusManager
import com.privibex.framework.integration.ImmersionBarOptions
import c.f0.a.e.manager.CancelerManager
import com.privibex.framework.uikit.widget.dialog.TipDialog
import com.privibex.framework.utils.RxLifecycleUtils

abstract class BaseActivity: QMUIActivity(), ActivityTemplate {

    /**
     * Built only on the first showLoadingTipDialog call and then reused, so a later call with a
     * different tip still shows the first text.
     */
    private var loadingTipDialog: QMUITipDialog? = null

    private var immersionBar: ImmersionBar? = null

    /**
     * 空实现，覆盖父类的状态栏透明处理
     */
    override fun performTranslucent() {

    }

    /**
     * The default returns builder defaults rather than null, so onCreate configures ImmersionBar
     * unless a subclass returns null.
     */
    override fun applyImmersionBar(): ImmersionBarOptions? = ImmersionBarOptions.Builder()
        .build()

    /**
     * 在super.onCreate之后、设置布局之前执行
     */
    protected open fun prepareOnCreate() {

    }

    /**
     * 设置监听
     */
    protected open fun registerListener() {

    }

    /**
     * 绑定Activity的生命周期
     */
    protected fun <T> bindLifecycle(): AutoDisposeConverter<T> {
        return RxLifecycleUtils.bindLifecycle(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //先执行一下
        prepareOnCreate()

        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this)

        //布局id为0时不设置布局
        initLayoutResId(savedInstanceState).takeIf { it != 0 }?.apply {
            setContentView(this)
            setupViews()
            registerListener()
        }

        // The navigation bar is always enabled here, whatever the options say.
        applyImmersionBar()?.let {
            immersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(it.fitsSystemWindows)
                .statusBarColor(it.statusBarColor)
                .keyboardEnable(it.keyboardEnable)
                .navigationBarEnable(true)
                .statusBarDarkFont(it.statusBarDarkFont)
            immersionBar!!.init()
        }

        // applyEventBus is asked again in onDestroy, so it must give the same answer both times or
        // register and unregister stop matching.
        if(applyEventBus()){
            EventBusManager.getInstance().register(this)
        }

        initData(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingTipDialog()
        // The key is the fully qualified class name, so all live instances of the same activity
        // class share it.
        CancelerManager.getInstance().cancel(javaClass.name)
        KeyboardUtils.fixSoftInputLeaks(this)
        if(applyEventBus()){
            EventBusManager.getInstance().unregister(this)
        }
    }

    /**
     * A null tipWord shows nothing and the callback never runs; omitting the argument shows the
     * default failure text.
     */
    protected fun showFailedTip(tipWord: String? = "抱歉,出错啦!", block: (()->Unit)? = null ) {
        tipWord?.let {
            showTip(QMUITipDialog.Builder.ICON_TYPE_FAIL, it, block)
        }
    }

    /**
     *
     * @param iconType Int 显示图标
     * @param tipWord String 文字提示
     * @param block Function0<Unit>? 回调
     */
    protected open fun showTip(iconType: Int = QMUITipDialog.Builder.ICON_TYPE_SUCCESS, tipWord: String, block: (()->Unit)? = null) {
        // Nothing is shown once the activity is finishing.
        if (!isFinishing) {
            TipDialog(this, 1000, block)
                .showTipDialog(iconType, tipWord)
        }
    }

    /**
     * @param tipWord String 文字提示
     * @param block Function0<Unit>? 回调
     */
    protected fun showSucceededTip(tipWord: String, block: (()->Unit)? = null) {
        // Leaves iconType at its default, the success icon.
        showTip(tipWord = tipWord, block = block)
    }

    /**
     * 显示加载动画对话框
     */
    protected fun showLoadingTipDialog(tip: String? = "正在加载") {
        if (loadingTipDialog == null) {
            loadingTipDialog = QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(tip)
                .create(false)
        }
        // show is called even when the dialog is already visible.
        loadingTipDialog!!.show()
    }

    /**
     * 关闭等待对话框
     */
    protected fun dismissLoadingTipDialog() {
        loadingTipDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun applyEventBus(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initLayoutResId(savedInstanceState: Bundle?): Int = 0

    override fun setupViews() {}
}
