/*
 * Builds an AutoDispose converter from an owner's lifecycle; applied to an Rx stream, it disposes
 * at the matching end event, for example onDestroy for a subscription made in onCreate.
 */
package com.privibex.framework.utils

import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * Rx订阅随生命周期结束而取消
 */
object RxLifecycleUtils {

    @JvmStatic
    fun <T> bindLifecycle(owner: LifecycleOwner): AutoDisposeConverter<T> =
        AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))
}
