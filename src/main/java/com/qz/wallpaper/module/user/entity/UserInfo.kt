/*
 * Holds the user's profile as mutable nullable fields. nickname, account and avatarUrl only read
 * nickName, mobilePhoneNumber and avatar back, so writing one changes its alias too.
 */
package com.qz.wallpaper.module.user.entity

/**
 * The logged-in user as the screens show it, built by UserManager from the Bmob User.
 * Written as nickName / mobilePhoneNumber / avatar, read as nickname / account / avatarUrl.
 */
class UserInfo {
    var nickName: String? = null
    var mobilePhoneNumber: String? = null
    var avatar: String? = null
    /** 0 male, 1 female, -1 unset. */
    var gender: Int = -1
    var level: Int = 0
    var userId: String? = null
    var signature: String? = null

    val nickname get() = nickName
    val account get() = mobilePhoneNumber
    val avatarUrl get() = avatar
}
