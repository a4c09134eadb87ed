package app.lifecycle

import android.app.Application
import android.content.Context

/**
 * 框架回调
 *
 */
interface AppHook {

    /**
     * 创建
     *
     * @param application 应用
     */
    fun handleCreate(application: Application)

    /**
     * 附加
     *
     * @param context 应用程序上下文
     */
    fun handleAttach(context: Context)

    /**
     * 终止
     */
    fun handleTerminate(context: Context)
}
