/*
 * First login step, where the user enters a phone number. The next button is enabled only while
 * RegexUtils accepts the text as an exact mobile number. A click disables the button, shows a
 * loader and asks BmobRepository about that user; LoginCheckCallback then picks the route. A user
 * with a password goes to LoginAccountActivity. A user without one gets an SMS login code, and an
 * unknown number gets an SMS register code; both then open the auth-code screen and close this
 * one. A failed query re-enables the button.
 */
package com.qz.wallpaper.module.login

import android.os.Bundle
import android.text.Editable
import android.view.View
import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.RegexUtils
import cn.bmob.v3.BmobSMS
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.data.bmob.table.User
import com.qz.wallpaper.R
import ui.listener.TextWatcherAdapter
import android.widget.EditText

/**
 * 登录界面
 */
@Route(path = "/login/activity")
class LoginActivity : LoginDelegateActivity() {
    /**
     * Each getter calls findViewById on every access.
     */
    private val login_et: EditText get() = findViewById(R.id.login_et)
    private val login_next_step: View get() = findViewById(R.id.login_next_step)
    private val back: View get() = findViewById(R.id.back)


    companion object {
        fun start() {
            ARouter.getInstance()
                    .build("/login/activity")
                    .navigation()
        }
    }

    override fun initLayoutResId(savedInstanceState: Bundle?): Int = R.layout.activity_login

    override fun setupViews() {
        super.setupViews()

        login_et.postDelayed({ KeyboardUtils.showSoftInput(login_et) }, 200)

        registerListener()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_next_step -> {
                queryUser()
            }
        }
    }

    private fun queryUser() {
        // Empty input becomes null, so the click does nothing and the button stays enabled.
        val phone = login_et.text.toString().takeIf { it.isNotEmpty() }

        phone?.let {
            // Re-enabled only in LoginCheckCallback.onFailure; the success routes either close
            // this screen or move on to an SMS request.
            setNextButtonEnabled(false)
            //显示加载框
            showLoadingTipDialog()

            // The callback keeps a direct reference to this activity until the query answers.
            BmobRepository.queryUserRegisterAndPwdNotNull(it, LoginCheckCallback(it, this))
        }
    }

    private fun setNextButtonEnabled(boolean: Boolean) {
        // Skips the change once the activity is finishing, because a late callback may arrive
        // after finish().
        if (!isFinishing) {
            login_next_step.isEnabled = boolean
        }
    }

    override fun registerListener() {
        back.setOnClickListener { finish() }
        login_et.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                // Re-checked on every edit, so deleting a digit from a valid number turns the
                // button off again.
                login_next_step.isEnabled = RegexUtils.isMobileExact(s.toString())
            }
        })
        login_next_step.setOnClickListener(this)
    }

    private fun sendSmsCode(phone: String, isRegister: Boolean) {
        // The isRegister flag picks the "register" or "login" template name for the code request.
        BmobSMS.requestSMSCode(phone, if (isRegister) "register" else "login", object : QueryListener<Int>() {
            override fun done(smsId: Int?, e: BmobException?) {
                if (e == null) {
                    showSucceededTip("短信已发送,请注意查收") {
                        ARouter.getInstance()
                                .build("/login/authCode")
                                .withParcelable("params", LoginAuthParams(phone, null, if (isRegister) 0 else 1))
                                .navigation()

                        finish()
                    }
                } else {
                    // On failure only a toast is shown, and the screen stays open.
                    ToastUtils.showShort("抱歉~出错啦!" + (e.message ?: "") + "请稍候再试!")
                }
            }
        })
    }

    /**
     * A nested class, not an inner one, so the activity is passed in explicitly; being nested
     * still lets it call LoginActivity's private sendSmsCode and setNextButtonEnabled.
     */
    class LoginCheckCallback(private val phone: String, private val activity: LoginActivity) : BmobCallback<User> {

        override fun onSuccess(result: User?) {
            activity.dismissLoadingTipDialog()

            // A null result is treated as no registered user, which leads to the register-code
            // path.
            if (result != null) {
                if (result.isPwdExist()) {
                    // The phone travels under EXTRA_PHONE, and this screen closes so that back
                    // does not return to it.
                    LoginAccountActivity.start(phone)
                    activity.finish()
                } else {
                    activity.sendSmsCode(phone, false)
                }
            } else {
                activity.sendSmsCode(phone, true)
            }
        }


        /**
         * Any query error lands here: the loader is closed and the button re-enabled so the user
         * can retry.
         */
        override fun onFailure(e: BmobException?) {
            activity.dismissLoadingTipDialog()
            activity.setNextButtonEnabled(true)
            ToastUtils.showShort("错误啦~请稍候再试")
        }
    }
}
