/*
 * Handles the SMS code step of phone login. On open it shows the phone and starts a 60-step resend
 * countdown, whose onTick and onCountDownFinished callbacks lock and unlock the resend button. A
 * six-character code enables the enter button, which signs in or signs up through Bmob; success
 * posts LoginEvent(true), sends registering users to CompleteInfoActivity and closes the screen.
 */
package com.qz.wallpaper.module.login

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.login.CountDownDelegate
import app.login.CountDownListener
import app.login.event.LoginEvent
import com.blankj.utilcode.util.ToastUtils
import cn.bmob.v3.BmobSMS
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import cn.bmob.v3.listener.QueryListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.data.bmob.table.User
import com.qz.wallpaper.R
import ui.listener.TextWatcherAdapter
import org.greenrobot.eventbus.EventBus

/**
 * 短信验证码界面: the code sent to params.phone logs in, or registers a new phone (mode 0), which then
 * completes its info.
 */
@Route(path = "/login/authCode")
class LoginAuthCodeActivity : LoginDelegateActivity(), CountDownListener {
    private val login_code_et: EditText get() = findViewById(R.id.login_code_et)
    private val login_code_resend: TextView get() = findViewById(R.id.login_code_resend)
    private val login_code_enter: View get() = findViewById(R.id.login_code_enter)

    /**
     * Marked for ARouter injection under the name params; resend and login do nothing while it is
     * null.
     */
    @Autowired(name = "params")
    @JvmField
    var params: LoginAuthParams? = null

    /**
     * Disposed in onDestroy so its ticks stop with the screen.
     */
    private val countDown = CountDownDelegate(60, this)

    override fun initLayoutResId(savedInstanceState: Bundle?): Int = R.layout.activity_login_auth_code

    override fun setupViews() {
        super.setupViews()
        findViewById<TextView>(R.id.login_code_phone).text = params?.phone
        // The countdown starts at once, so resend stays disabled until it finishes.
        countDown.startCountDown()
    }

    override fun registerListener() {
        login_code_resend.setOnClickListener(this)
        login_code_enter.setOnClickListener(this)
        login_code_et.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                // Exactly six characters enable entry; five or seven keep it disabled.
                login_code_enter.isEnabled = s.length == 6
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_code_resend -> resend()
            R.id.login_code_enter -> login()
            else -> super.onClick(v)
        }
    }

    private fun resend() {
        val params = params ?: return
        // Mode 0 asks for the register template, any other mode for login.
        BmobSMS.requestSMSCode(params.phone, if (params.mode == 0) "register" else "login", object : QueryListener<Int>() {
            override fun done(smsId: Int?, e: BmobException?) {
                // Success restarts the countdown; failure leaves the button as it was and shows
                // Bmob's message.
                if (e == null) countDown.startCountDown() else ToastUtils.showShort("抱歉~出错啦!" + (e.message ?: "") + "请稍候再试!")
            }
        })
    }

    private fun login() {
        val params = params ?: return
        showLoadingTipDialog("正在登录...")
        // Bmob signs in an existing phone or creates the user if new, checking the typed code.
        BmobUser.signOrLoginByMobilePhone(params.phone, login_code_et.text.toString(), object : LogInListener<User>() {
            override fun done(user: User?, e: BmobException?) {
                dismissLoadingTipDialog()
                if (e != null) {
                    ToastUtils.showShort("验证码不正确，请重新输入!")
                    return
                }
                EventBus.getDefault().post(LoginEvent(true))
                // Only mode 0 goes on to complete the profile; finish() runs in both modes.
                if (params.mode == 0) CompleteInfoActivity.navigate()
                finish()
            }
        })
    }

    override fun onTick(secondsUntilFinished: Long) {
        login_code_resend.isEnabled = false
        login_code_resend.text = "${secondsUntilFinished}s后重新发送"
    }

    override fun onCountDownFinished() {
        login_code_resend.isEnabled = true
        login_code_resend.text = "重新发送"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no tick touches views after the activity is gone.
        countDown.dispose()
    }
}
