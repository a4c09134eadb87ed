/*
 * Extension functions that add, show, hide, replace and remove fragments through the host
 * fragment's child FragmentManager, plus a Context helper that builds a fragment with string
 * arguments. Every transaction goes through transact, which commits with state loss allowed, so
 * calls made after state is saved still run but may not survive a restore. Each operation does
 * nothing unless the host is added; hide and remove also need a non-null context.
 */
package com.privibex.framework.kotlin

import android.content.Context
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * fragment transact
 */
private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().run {
        action()
        commitAllowingStateLoss()
    }
}

/**
 * 添加 fragment
 */
fun Fragment.addFragment(fragment: Fragment, tag: String = fragment.javaClass.name) {
    if (isAdded) {
        childFragmentManager.transact {
            add(fragment, tag)
        }
    }
}

/**
 * 显示 fragment
 */
fun Fragment.showFragment(fragment: Fragment?) {
    // The show call is made when the fragment is hidden or simply not visible, so a fragment that
    // is not yet attached still gets a show.
    if (isAdded && fragment != null && (fragment.isHidden || !fragment.isVisible)) {
        childFragmentManager.transact {
            show(fragment)
        }
    }
}

/**
 * 显示 fragment
 */
fun Fragment.showDialogFragment(fragment: DialogFragment?) {
    if (isAdded && fragment != null && !fragment.isAdded) {
        val dialog = fragment.dialog
        // Skips fragments already added or with a dialog on screen, so repeated calls open one
        // dialog.
        if (dialog == null || !dialog.isShowing) {
            fragment.show(childFragmentManager, fragment.javaClass.name)
        }
    }
}

/**
 * 隐藏 fragment
 */
fun Fragment.hideFragment(fragment: Fragment?) {
    handlePredicateAdded {
        if (fragment != null && (!fragment.isHidden || fragment.isVisible)) {
            childFragmentManager.transact {
                hide(fragment)
            }
        }
    }
}

/**
 * replace fragment
 */
fun Fragment.replaceFragment(fragment: Fragment?, @IdRes frameId: Int, callback: () -> Unit = {}) {
    if (isAdded && fragment != null) {
        childFragmentManager.transact {
            replace(frameId, fragment, fragment.javaClass.name)
        }
        // The commit is asynchronous, so the replacement may not be applied yet when the callback
        // runs.
        callback()
    }
}

/**
 * 移除 fragment
 */
fun Fragment.removeFragment(fragment: Fragment?) {
    handlePredicateAdded {
        if (fragment != null && fragment.isAdded) {
            val manager = childFragmentManager
            // Every child back-stack entry is popped synchronously before the removal.
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            manager.transact {
                remove(fragment)
            }
        }
    }
}

/**
 * 处理是否被添加之后再操作
 */
fun Fragment.handlePredicateAdded(handle: () -> Unit) {
    if (isAdded && context != null) {
        handle()
    }
}

/**
 * 根据F创建fragment
 */
inline fun <reified F : Fragment> Context.newFragment(vararg args: Pair<String, String>): F {
    val bundle = Bundle()
    for (pair in args) {
        bundle.putString(pair.first, pair.second)
    }
    // Only String values go into the arguments.
    return Fragment.instantiate(this, F::class.java.name, bundle) as F
}
