/*
 * Shows a QMUI tip dialog that closes itself after a delay, running an optional callback first,
 * and ties its cleanup to an activity's lifecycle. showTipDialog builds the dialog once, shows it
 * and hands runnable and duration to AppOperator.runOnMainThreadDelay. Any dismiss, and
 * ON_DESTROY, call AppOperator.removeCallback for that runnable.
 */
package com.privibex.framework.uikit.widget.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.privibex.framework.AppOperator

class TipDialog(private val context: Context?, private val duration: Long = 1500L, private val block: (() -> Unit)? = null) :
    LifecycleObserver {

    private var tipDialog: QMUITipDialog? = null

    /**
     * Does nothing when context is null, and any exception from block or dismiss is discarded.
     */
    private val runnable = Runnable {
        context?.apply {
            try {
                block?.invoke()
                tipDialog?.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    init {
        (context as? AppCompatActivity)?.let {
            it.lifecycle.addObserver(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        AppOperator.removeCallback(runnable)
        tipDialog?.dismiss()
        (context as? AppCompatActivity)?.let {
            it.lifecycle.removeObserver(this)
        }
    }

    /**
     * 提示框
     */
    fun showTipDialog(iconType: Int, tipWord: String) {
        // Icon and text are read only on the first call, so later calls with other arguments reuse
        // the first dialog.
        if (tipDialog == null) {
            tipDialog = QMUITipDialog.Builder(context)
                .setIconType(iconType)
                .setTipWord(tipWord)
                .create()
                .apply {
                    setOnDismissListener { AppOperator.removeCallback(runnable) }
                }
        }
        tipDialog?.takeIf { !it.isShowing }?.run {
            show()
            AppOperator.runOnMainThreadDelay(runnable, duration)
        }
    }
}
