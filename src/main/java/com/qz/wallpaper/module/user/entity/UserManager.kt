/*
 * Keeps the signed-in user's data for the app behind one process-wide instance. Personal info is
 * stored as JSON in a named preferences file and cached in memory on first read, while user info
 * is copied once from the Bmob current user. updateUser writes changed fields to the Bmob user,
 * mirrors most of them into the cached user info and sends the update to the server. Logout clears
 * the cached user info, logs out of Bmob and posts a LoginEvent so listeners can react.
 */
package com.qz.wallpaper.module.user.entity

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.data.bmob.table.User
import app.misc.PersonalInfo
import app.login.event.LoginEvent
import com.qz.wallpaper.module.login.QuickLoginDialog
import com.privibex.framework.event.EventDispatcher
import wallpaper.usercenter.model.PrefKeys

class UserManager private constructor() {
    private val userSpUtils by lazy { SPUtils.getInstance(PrefKeys.PREFS_NAME) }
    private var personalInfo: PersonalInfo? = null
    private var userInfo: UserInfo? = null

    fun getPersonalInfo(): PersonalInfo? {
        // Reads preferences only while nothing is cached, so after the first successful parse or a
        // setPersonalInfo call, later calls return the same object.
        if (null == personalInfo) {
            userSpUtils.getString(PrefKeys.PERSONAL_INFO_KEY)?.let {
                personalInfo = GsonUtils.fromJson(it, PersonalInfo::class.java)
            }
        }
        return personalInfo
    }

    fun getUserInfo(): UserInfo? {
        // Stays null while no Bmob user is signed in, so a call made after login builds it then;
        // once built, it changes only through updateUser or logout.
        if (userInfo == null) {
            val bmobUser = BmobUser.getCurrentUser(User::class.java)
            if (bmobUser != null) {
                userInfo = UserInfo().apply {
                    nickName = bmobUser.nickName
                    mobilePhoneNumber = bmobUser.mobilePhoneNumber
                    avatar = bmobUser.avatar
                    gender = bmobUser.gender
                    userId = bmobUser.objectId
                }
            }
        }
        return userInfo
    }

    fun setPersonalInfo(personalInfo: PersonalInfo) {
        // Persisting before caching lets a later process start rebuild the same value from
        // preferences.
        userSpUtils.put(PrefKeys.PERSONAL_INFO_KEY, GsonUtils.toJson(personalInfo))
        this.personalInfo = personalInfo
    }

    fun isLogin(): Boolean = BmobUser.isLogin()

    fun logout() {
        // Clearing the cache first makes the next getUserInfo call copy from whichever user signs
        // in next.
        userInfo = null
        BmobUser.logOut()
        LoginEvent(false).let {
            EventDispatcher.instance.post(it)
        }
    }

    companion object {
        val instance: UserManager
            get() = SingletonHolder.instance
        @JvmName("instanceOf") // the instance getter already has the JVM name getInstance
        fun getInstance() = instance

        /**
         * When not logged in, block runs with false right after the dialog is shown, not when
         * login finishes.
         */
        inline fun requireLogin(activity: FragmentActivity, block: (isLogin: Boolean) -> Unit) {
            if (instance.isLogin()) {
                block.invoke(true)
            } else {
                QuickLoginDialog(activity).show()
                block.invoke(false)
            }
        }
    }

    fun updateUser(
        avatarUrl: String? = null,
        nickName: String? = null,
        age: Int = -1,
        password: String? = null,
        gender: Int = -1,
        fromThird: Boolean = false,
        block: ((success: Boolean, msg: String?) -> Unit)?
    ) {
        // With no signed-in user nothing is sent and block is never called.
        if (isLogin()) {
            val user = BmobUser.getCurrentUser(User::class.java)
            if (avatarUrl != null) {
                if (fromThird && TextUtils.isEmpty(avatarUrl)) {
                    // An empty avatar from a third-party login keeps the current one.
                } else {
                    user.avatar = avatarUrl
                    userInfo?.apply { this.avatar = avatarUrl }
                }
            }
            if (nickName != null) {
                user.nickName = nickName
                userInfo?.nickName = nickName
            }
            // Minus one means leave unchanged, so age=-1 keeps the stored age; age is sent to the
            // server but not copied into userInfo.
            if (age != -1) {
                user.age = age
            }
            if (password != null) {
                user.password = password
            }
            if (gender != -1) {
                user.gender = gender
                userInfo?.gender = gender
            }
            // The local cache is already changed before the server answers; block gets (true,
            // null) on success or (false, error message).
            user.update(object : UpdateListener() {
                override fun done(e: BmobException?) {
                    block?.invoke(e == null, e?.message)
                }
            })
        }
    }

    /**
     * The holder creates the instance on first access to UserManager.instance.
     */
    private object SingletonHolder {
        val instance = UserManager()
    }
}
