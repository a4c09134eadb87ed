package com.qz.wallpaper.module.login

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The SMS code screen's input: the phone, an unused second value, and mode 0 register / 1 SMS login. */
@Parcelize
data class LoginAuthParams(val phone: String, val code: String?, val mode: Int) : Parcelable
