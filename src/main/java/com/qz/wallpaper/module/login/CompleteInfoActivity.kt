/*
 * Collects the profile a newly signed-in user must supply (a cropped avatar, nickname, password,
 * age and gender) and submits it. Taps on the registered views arrive in onClick, which starts the
 * gallery and crop flow, opens the age picker, toggles password visibility or runs completed. The
 * chosen values live in activity fields: onActivityResult fills avatarCropPath, the picker fills
 * ageSelected and the radio group fills gender. completed checks them, uploads the avatar, then
 * updates the user with the returned URL and, on success, posts LoginEvent(true) and closes.
 */
package com.qz.wallpaper.module.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import app.imageloader.ImageLoaderManager
import app.login.event.LoginEvent
import bmob.sdk.BmobRepository
import com.blankj.utilcode.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.qz.wallpaper.R
import com.qz.wallpaper.module.user.entity.UserManager
import com.yalantis.ucrop.UCrop
import com.yanzhenjie.album.Album
import com.privibex.framework.uikit.edit.ClearEditText
import org.greenrobot.eventbus.EventBus
import java.io.File
import kotlin.jvm.JvmField

/**
 * The route string must match the one built in navigate, or that navigation has no target.
 */
@Route(path = "/login/completeInfo")
class CompleteInfoActivity : LoginDelegateActivity() {

    companion object {
        const val EXTRA_FROM_KEY = "EXTRA_FROM"
        const val DEFAULT_FROM = 0
        /**
         * This helper always launches with DEFAULT_FROM, so a caller cannot pass another origin
         * value through it.
         */
        fun navigate() {
            ARouter.getInstance()
                .build("/login/completeInfo")
                .withInt(EXTRA_FROM_KEY, DEFAULT_FROM).navigation()
        }
    }

    /**
     * Filled from the launch intent's EXTRA_FROM integer by the ARouter injector, and left at
     * DEFAULT_FROM when the extra is absent.
     */
    @Autowired(name = "EXTRA_FROM")
    @JvmField
    var from = DEFAULT_FROM

    /**
     * The name is fixed, so each crop overwrites the same file in cacheDir and only the latest
     * result remains.
     */
    private val destinationFileName = "complete_info_cropImage.png"

    /**
     * Local path of the last accepted crop. It stays null until onActivityResult stores one, and
     * completed refuses to submit while it is empty.
     */
    private var avatarCropPath: String? = null

    /**
     * Built on the first selectAge call and reused afterwards, so the picker keeps its last
     * position between openings.
     */
    private var optionPickerDialog: OptionsPickerView<String>? = null
    /**
     * Holds the picked age itself (10 to 50), not the picker index; -1 means nothing has been
     * chosen.
     */
    private var ageSelected = -1

    private var gender = -1 //0:male 1:female
    private var pwdState = false //false close  true open
    /**
     * Age labels shared with the picker. They are filled once with "10" to "50", so index i maps
     * to age i + 10.
     */
    private val options = ArrayList<String>()

    private fun completed() {
        val nickName: String =
            findViewById<ClearEditText>(R.id.complete_info_nickName).text.toString()
        val password: String =
            findViewById<ClearEditText>(R.id.complete_info_password).text.toString()
        // Checks run in order and only the first failing rule is reported. For example, an empty
        // nickname together with a missing avatar shows only the avatar message.
        val tip: String? = when {
            TextUtils.isEmpty(avatarCropPath) -> {
                "请选择头像"
            }
            // The limit is in countStringLength units, where characters above code 127 count as 2,
            // so 20 allows ten such characters or twenty ASCII ones.
            TextUtils.isEmpty(nickName) || countStringLength(nickName) > 20 -> {
                "昵称不能为空且不能多于10个中文字"
            }
            // Length here is a plain char count, unlike the weighted nickname rule.
            TextUtils.isEmpty(password) || password.length < 6 -> {
                "密码不能为空且不能少于6位"
            }
            ageSelected == -1 -> {
                "请选择年龄"
            }
            gender == -1 -> {
                "请选择性别"
            }
            else -> null
        }
        // A non-null tip shows the toast and then returns from completed itself, not just from the
        // lambda, so nothing is uploaded.
        tip?.let {
            ToastUtils.showShort(it)
            return
        }
        showLoadingTipDialog("正在上传中")
        // The loading dialog closes as soon as this upload callback runs, before updateUser
        // starts, so the profile update shows no progress dialog.
        BmobRepository.upload(avatarCropPath) { fileUrl ->
            dismissLoadingTipDialog()
            UserManager.getInstance().updateUser(
                fileUrl,
                nickName,
                ageSelected,
                password,
                gender
            ) { succeeded, message ->
                when (succeeded) {
                    true -> {
                        // The event and finish run inside the success tip's callback, so listeners
                        // hear of the login only after the profile is saved.
                        showSucceededTip("提交成功!") {
                            EventBus.getDefault().post(LoginEvent(true))
                            finish()
                        }
                    }
                    else -> {
                        // On failure the activity stays open with every entered value intact, so
                        // the user can submit again.
                        showFailedTip(message)
                    }
                }
            }
        }
    }

    private fun selectAge() {
        if (optionPickerDialog == null) {
            //条件选择器初始化
            optionPickerDialog = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, _, _, _ ->
                    ageSelected = options[options1].toInt()
                    // ageSelected was just parsed from the label at index options1; for example,
                    // index 10 gives "20" and ageSelected 20, which this view then shows.
                    findViewById<TextView>(R.id.complete_info_age).text =
                        ageSelected.toString()
                })
                .setLayoutRes(
                    R.layout.pickerview_age_options,
                    CustomListener {
                        // The custom layout's finish button does the confirming: returnData fires
                        // the select listener above, then the dialog closes.
                        it.findViewById<View>(R.id.tv_finish).setOnClickListener {
                            optionPickerDialog?.apply {
                                returnData()
                                dismiss()
                            }
                        }
                    })
                .setSelectOptions(10)
                .setOutSideCancelable(true)
                .build()
        }
        // The list is filled only on the first call, so setPicker is not repeated and no age is
        // added twice; the builder's initial selection index 10 points at age 20.
        if (options.isEmpty()) {
            for (index in 10..50) {
                options.add(index.toString())
            }
            optionPickerDialog!!.setPicker(options)
        }
        // The !! holds because the block above creates the dialog whenever it is null.
        optionPickerDialog!!.show()
    }

    private fun selectAvatar() {
        // One image is picked, with the camera allowed, and it is handed to UCrop instead of being
        // used directly, so avatarCropPath comes from the crop result.
        Album.image(this)
            .singleChoice()
            .camera(true)
            .columnCount(3)
            .onResult { result ->
                result.firstOrNull()?.let {
                    // This local val shadows the options field and configures only this crop.
                    val options = UCrop.Options()
                    options.b(true)
                    options.c(true)
                    // PNG output matches the .png destination name.
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG)
                    Uri.fromFile(File(it.path)).let { uri ->
                        val cropFile = File(cacheDir, destinationFileName)
                        val destinationUri = Uri.fromFile(cropFile)
                        // The aspect ratio is square; the result comes back through
                        // onActivityResult with UCrop.REQUEST_CROP.
                        UCrop.of(uri, destinationUri)
                            .withAspectRatio(1.0f, 1.0f)
                            .withOptions(options)
                            .getIntent(this)
                            .let { intent ->
                                startActivityForResult(intent, UCrop.REQUEST_CROP)
                            }
                    }
                }
            }
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // avatarCropPath is set only for an OK UCrop.REQUEST_CROP result with a non-empty path, so
        // a cancelled crop keeps the previous avatar.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            data?.let {
                UCrop.getOutput(it)?.let { uri ->
                    uri.path?.takeIf { path ->
                        path.isNotEmpty()
                    }?.let { cropPath ->
                        avatarCropPath = cropPath
                        // The preview shows the same path that completed will upload.
                        ImageLoaderManager.display(
                            findViewById<QMUIRadiusImageView>(R.id.complete_info_avatar),
                            cropPath
                        )
                    }
                }
            }
        }
    }

    /**
     * Dispatches by view id. Each id checked here is registered with this listener in setupViews,
     * and skip closes without saving anything.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        if (id == R.id.complete_info_skip) {
            finish()
        } else if (id == R.id.complete_info_avatar_layout) {
            selectAvatar()
        } else if (id == R.id.complete_info_age) {
            selectAge()
        } else if (id == R.id.complete_info_input_type) {
            // pwdState true means plain text and false means masked. The icon and the
            // transformation method switch together in each branch, so they stay in step.
            if (pwdState) {
                pwdState = false
                findViewById<ImageView>(R.id.complete_info_input_type)
                    .setImageResource(R.drawable.ic_login_pwd_close)
                findViewById<ClearEditText>(R.id.complete_info_password)
                    .transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                pwdState = true
                findViewById<ImageView>(R.id.complete_info_input_type)
                    .setImageResource(R.drawable.ic_login_pwd_open)
                findViewById<ClearEditText>(R.id.complete_info_password)
                    .transformationMethod = HideReturnsTransformationMethod.getInstance()
            }

        } else if (id == R.id.complete_info_completed) {
            completed()
        }
    }

    override fun initLayoutResId(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_complete_info
    }

    override fun setupViews() {
        super.setupViews()
        findViewById<TextView>(R.id.complete_info_skip).setOnClickListener(this)
        findViewById<QMUIRoundFrameLayout>(R.id.complete_info_avatar_layout).setOnClickListener(this)
        findViewById<TextView>(R.id.complete_info_age).setOnClickListener(this)
        findViewById<ImageView>(R.id.complete_info_input_type).setOnClickListener(this)
        // Gender is set only here. Checked ids other than the two known buttons leave it
        // unchanged, and until a button is picked it stays -1, which blocks submit.
        findViewById<RadioGroup>(R.id.complete_info_radio_group).setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.complete_info_gender_male -> {
                    gender = 0
                }
                R.id.complete_info_gender_female -> {
                    gender = 1
                }
            }
        }
        findViewById<QMUIRoundButton>(R.id.complete_info_completed).setOnClickListener(this)
    }

    // Characters that do not survive a round trip through a single byte count twice
    private fun countStringLength(str: String): Int {
        var sum = 0
        // Empty input returns 0.
        if (!TextUtils.isEmpty(str)) {
            val c: CharArray = str.toCharArray()
            var doubleCount = 0
            var singleCount = 0
            for (i in c.indices) {
                // Char.toByte keeps the low 8 bits and Byte.toChar sign-extends, so only codes 0
                // to 127 come back equal; for example, "ab中" gives 1 + 1 + 2 = 4.
                if (c[i].toByte().toChar() != c[i]) {
                    doubleCount++
                } else {
                    singleCount++
                }
            }
            sum = doubleCount * 2 + singleCount
        }
        return sum
    }
}
