/*
 * Extension functions on AppCompatActivity wrap common fragment transactions: add, hide, remove,
 * replace, and add-or-reuse by tag. Each builds a transaction on supportFragmentManager and
 * commits it with commitAllowingStateLoss, so it may run after state is saved at the risk of the
 * change being lost on restore. All but the hide helper do nothing once the activity is finishing.
 */
package com.privibex.framework.kotlin

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * 向activity中添加fragment,如果fragment已经存在无法替换
 * @param fragment
 * @param containerViewId
 * @param tag
 */
fun AppCompatActivity.addFragmentToActivity(fragment: Fragment, containerViewId: Int, tag: String = fragment.javaClass.name) {
    if (!isFinishing) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(containerViewId, fragment, tag)
        transaction.commitAllowingStateLoss()
    }
}

/**
 * 隐藏activity中的fragment
 * @param fragment
 */
fun AppCompatActivity.hideFragmentInActivity(fragment: Fragment?) {
    // The hide is skipped only when the fragment is already hidden and not visible; any other
    // non-null fragment gets a hide transaction.
    if (fragment != null && !(fragment.isHidden && !fragment.isVisible)) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(fragment)
        transaction.commitAllowingStateLoss()
    }
}

fun AppCompatActivity.removeFragmentInActivity(fragment: Fragment?) {
    if (fragment != null && (!isFinishing)) {
        // 清空回退栈
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // popBackStackImmediate runs synchronously, so the whole back stack is already cleared
        // before this removal is queued.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.remove(fragment)
        transaction.commitAllowingStateLoss()
    }
}
/**
 * 替换fragment
 */
fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, @IdRes frameId: Int, callback: () -> Unit = {}) {
    if (!isFinishing) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(frameId, fragment)
        transaction.commitAllowingStateLoss()
        // The commit only schedules the replacement, so the callback can run before the new
        // fragment is actually attached.
        callback()
    }
}
/**
 * 替换或者添加fragment
 * @param clazz fragment的类名,同时用作查找的标签
 */
fun AppCompatActivity.replaceOrAddFragmentInActivity(clazz: String, args: Bundle?, @IdRes frameId: Int) {
    if (!isFinishing) {
        // The class name doubles as the tag, so this finds a fragment that an earlier call added
        // with the same clazz.
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(clazz)
        val isAdd = fragment == null
        if (isAdd) {
            fragment = Fragment.instantiate(baseContext, clazz, args)
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (isAdd) {
            // Tagged with clazz, so a later call with the same clazz finds and reuses it.
            transaction.add(frameId, fragment!!, clazz)
        } else {
            // The existing instance is reused with its own arguments; args is consulted only when
            // a new fragment is instantiated.
            transaction.replace(frameId, fragment!!)
        }
        transaction.commitAllowingStateLoss()
    }
}


/**
 * Runs the given block against a fresh transaction and then commits it, allowing state loss.
 */
private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        action()
    }.commitAllowingStateLoss()
}
