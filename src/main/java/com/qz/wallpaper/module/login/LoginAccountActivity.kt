/*
 * Password login screen for a phone number that arrives through routing. setupViews shows the
 * keyboard after a short delay and registers the listeners, so clicks only work once it has run.
 * The enter button turns on once at least six characters are typed. Enter sends the phone and
 * typed password through BmobRepository; on success it posts LoginEvent(true) on EventBus and
 * closes. The SMS button instead requests a login code, then opens the auth-code screen with
 * LoginAuthParams(phone, null, 1) and closes.
 */
package com.qz.wallpaper.module.login

import android.os.Bundle
import android.text.Editable
import android.view.View
import app.login.event.LoginEvent
import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import com.blankj.utilcode.util.ToastUtils
import cn.bmob.v3.BmobSMS
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.data.bmob.table.User
import com.qz.wallpaper.R
import ui.listener.TextWatcherAdapter
import android.widget.EditText
import org.greenrobot.eventbus.EventBus

/**
 * 登录账号界面
 */
@Route(path = "/login/account")
class LoginAccountActivity : LoginDelegateActivity() {
    /**
     * Each of these getters calls findViewById on every access; nothing is cached.
     */
    private val login_account_et: EditText get() = findViewById(R.id.login_account_et)
    private val login_account_sms_login: View get() = findViewById(R.id.login_account_sms_login)
    private val login_account_enter: View get() = findViewById(R.id.login_account_enter)


    /**
     * Filled by ARouter injection from the key that start() writes; it stays empty if nothing
     * arrives under that key.
     */
    @Autowired(name = EXTRA_PHONE)
    @JvmField
    var phone = ""

    companion object {
        /**
         * 手机号
         */
        const val EXTRA_PHONE = "extra_phone"

        fun start(phone: String) {
            ARouter.getInstance()
                    .build("/login/account")
                    .withString(EXTRA_PHONE, phone)
                    .navigation()
        }
    }

    override fun initLayoutResId(savedInstanceState: Bundle?): Int = R.layout.activity_login_account

    override fun setupViews() {
        super.setupViews()
        // Posting with a 200 ms delay runs the keyboard request after the current layout pass, not
        // during setup.
        login_account_et.postDelayed({ KeyboardUtils.showSoftInput(login_account_et) }, 200)

        registerListener()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_account_sms_login -> {
                smsCodeLogin()
            }
            R.id.login_account_enter -> {
                login()
            }
        }
    }

    private fun smsCodeLogin() {
        // Disabled so a second tap can't send another request while one is pending; it is
        // re-enabled only on failure, because success closes the screen.
        login_account_sms_login.isEnabled = false

        BmobSMS.requestSMSCode(phone, "login", object : QueryListener<Int>() {
            override fun done(smsId: Int?, e: BmobException?) {
                if (e == null) {
                    // Navigation and finish run inside the tip's callback, so they happen after
                    // the success tip.
                    showSucceededTip("短信已发送,请注意查收") {
                        ARouter.getInstance()
                                .build("/login/authCode")
                                .withParcelable("params", LoginAuthParams(phone, null, 1))
                                .navigation()

                        finish()
                    }
                } else {
                    showFailedTip("抱歉~出错啦!" + (e.message ?: "") + "请稍候再试!")
                    login_account_sms_login.isEnabled = true
                }
            }
        })
    }

    override fun registerListener() {
        login_account_sms_login.setOnClickListener(this)
        login_account_enter.setOnClickListener(this)
        login_account_et.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                // Counts characters only: "abc12" (5) keeps the button off and "abc123" (6) turns
                // it on.
                login_account_enter.isEnabled = s.length >= 6
            }
        })
    }

    private fun login() {
        // Both callbacks dismiss this dialog, so it closes whether login succeeds or fails.
        showLoadingTipDialog("正在登录...")

        BmobRepository.loginByAccount(phone, login_account_et.text.toString(), object : BmobCallback<User> {
            override fun onSuccess(result: User?) {
                //发布事件
                EventBus.getDefault().post(LoginEvent(true))
                // The event is posted before finish, so subscribers hear of the login while this
                // screen is still closing.
                dismissLoadingTipDialog()
                finish()
            }

            override fun onFailure(e: BmobException?) {
                dismissLoadingTipDialog()
                // Every failure gets the same wrong-credentials message, whatever the exception
                // says.
                ToastUtils.showShort("帐号或者密码不正确，请重新输入!")
            }
        })
    }
}
