/*
 * An Android screen that collects a gender choice and an age bracket, saves them through
 * UserManager and reports them as an analytics event. setupViews fills in any stored choice and
 * sizes the age options, and registerListener keeps the two gender views exclusive and wires the
 * confirm button to checkValid, which validates, saves and logs. Whether info was already stored
 * when the activity was created (isReset) decides where confirming leads and whether back works.
 */
package com.qz.wallpaper

import android.os.Bundle
import android.widget.CheckedTextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.privibex.framework.integration.ImmersionBarOptions
import app.misc.PersonalInfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.flexbox.FlexboxLayout
import com.qz.wallpaper.module.user.entity.UserManager
import com.qz.wallpaper.widget.PersonalGenderLayout
import com.umeng.analytics.MobclickAgent
import com.privibex.framework.base.BaseActivity

import android.widget.TextView

/**
 * This class provides the ability of "choose personal info" (like "gender", "age", etc.).
 */
@Route(path = "/choosePersonalInfo/activity")
class ChoosePersonalInfoActivity : BaseActivity() {
    private val choose_personal_info_flex: FlexboxLayout get() = findViewById(R.id.choose_personal_info_flex)
    private val choose_personal_info_gender_boy: PersonalGenderLayout get() = findViewById(R.id.choose_personal_info_gender_boy)
    private val choose_personal_info_gender_girl: PersonalGenderLayout get() = findViewById(R.id.choose_personal_info_gender_girl)
    private val choose_personal_info_index: TextView get() = findViewById(R.id.choose_personal_info_index)


    /**
     * Each label's position is the age value saved and logged, because setupViews puts label i on
     * flex child i and checkValid stores the child's index.
     */
    private val ageRange = arrayOf("<=10", "11~17", "18~30", ">=31")
    /**
     * Read once when the activity is constructed, so saving in checkValid does not change it
     * during this screen.
     */
    private val isReset = UserManager.instance.getPersonalInfo() != null

    /**
     * Checks only the child at checkedIndex and unchecks every other one, giving single choice;
     * children that are not CheckedTextView are skipped but still count toward the index.
     */
    private fun ageSingleChecked(checkedIndex: Int) {
        for (index in 0 until choose_personal_info_flex.childCount) {
            val tView: CheckedTextView? =
                choose_personal_info_flex.getChildAt(index) as? CheckedTextView
            if (tView != null) {
                tView.isChecked = checkedIndex == index
            }
        }
    }

    override fun translucentFull() = true

    override fun applyImmersionBar(): ImmersionBarOptions? = ImmersionBarOptions.Builder()
        .keyboardEnable(false)
        .build()

    override fun initLayoutResId(savedInstanceState: Bundle?) = R.layout.activity_choose_personal_info

    /*
     * Checking param valid or not.
     */
    private fun checkValid(): Boolean {
        // Boy maps to 0 and girl to 1; if both were checked, boy wins, and -1 means neither.
        val checkedGender = when {
            choose_personal_info_gender_boy.isChecked -> 0
            choose_personal_info_gender_girl.isChecked -> 1
            else -> -1
        }
        if (checkedGender == -1) {
            ToastUtils.showShort("请选择性别")
            return false
        }
        var checkedAge = -1
        // The first checked child gives the age; for example, a checked third child gives 2,
        // labelled "18~30".
        for (index in 0 until choose_personal_info_flex.childCount) {
            val tView: CheckedTextView? =
                choose_personal_info_flex.getChildAt(index) as? CheckedTextView
            if (tView != null && tView.isChecked) {
                checkedAge = index
                break
            }
        }
        if (checkedAge == -1) {
            ToastUtils.showShort("请选择年龄")
            return false
        }
        // Reached only when both a gender and an age are chosen, so nothing is saved or logged for
        // an incomplete form.
        UserManager.instance.setPersonalInfo(PersonalInfo(checkedGender, checkedAge))
        val map = mutableMapOf<String, String>()
        map["gender"] = checkedGender.toString()
        map["age"] = checkedAge.toString()
        MobclickAgent.onEvent(this, "choose_personal_info", map)
        return true
    }

    override fun setupViews() {
        // Half of what is left after 80dp and 40dp are taken from the screen width; on a 1080px
        // screen at density 3, (1080 - 240 - 120) / 2 = 360px, so two items fit per row.
        val itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80F) - SizeUtils.dp2px(40F)) / 2
        var checkedAge = -1
        val info = UserManager.instance.getPersonalInfo()
        if (info != null) {
            choose_personal_info_gender_boy.changeChecked(info.gender == 0)
            choose_personal_info_gender_girl.changeChecked(info.gender == 1)
            checkedAge = info.age
            choose_personal_info_index.text = "确定"
        }
        ageRange.indices.forEach { index ->
            val tView: CheckedTextView? =
                choose_personal_info_flex.getChildAt(index) as? CheckedTextView
            if (tView != null) {
                tView.text = ageRange[index]
                tView.tag = index
                // With no stored info, no item is checked here, so the checked state stays as the
                // layout defines it.
                if (checkedAge != -1) {
                    tView.isChecked = index == checkedAge
                }
                val lp = tView.layoutParams as FlexboxLayout.LayoutParams
                lp.width = itemWidth
                // The listener reads the index from the tag set above, not from the label.
                tView.setOnClickListener { v ->
                    ageSingleChecked(v.tag as Int)
                }
            }
        }
    }

    override fun registerListener() {
        choose_personal_info_index.setOnClickListener {
            if (checkValid()) {
                // When editing existing info, this only returns to the caller; on first entry, it
                // opens the main route before closing.
                if (isReset) {
                    finish()
                } else {
                    ARouter.getInstance().build("/main/activity").navigation()
                    finish()
                }
            }
        }
        choose_personal_info_gender_boy.genderChangedListener = (object :
            PersonalGenderLayout.OnGenderChangedListener {
            override fun onGenderChanged(gender: Int, isChecked: Boolean) {
                // Only a check clears the other gender; unchecking leaves it as it is.
                if (isChecked) {
                    choose_personal_info_gender_girl.resetChecked()
                }
            }
        })
        choose_personal_info_gender_girl.genderChangedListener = (object :
            PersonalGenderLayout.OnGenderChangedListener {
            override fun onGenderChanged(gender: Int, isChecked: Boolean) {
                if (isChecked) {
                    choose_personal_info_gender_boy.resetChecked()
                }
            }
        })
    }

    override fun doOnBackPressed() {
        // On first entry back is ignored, so the user has to confirm a choice to leave.
        if (isReset) {
            super.doOnBackPressed()
        }
    }

}
