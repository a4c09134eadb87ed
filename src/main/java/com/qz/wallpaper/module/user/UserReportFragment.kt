/*
 * Shows a report screen with a single-choice list of fixed reasons and a text box. On submit it
 * checks the choice, then sends the reason, the content and the caller-supplied parameters as a
 * user_report analytics event, and shows a tip dialog whose callback finishes the activity.
 * ReportAdapter and ReportCheckListener read and write selectedPosition here, and applyReport uses
 * it to index reportTypes.
 */
package com.qz.wallpaper.module.user

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.qz.wallpaper.R
import app.wallpaper.ui.TitleBarFragment
import wallpaper.usercenter.model.ReportType
import com.umeng.analytics.MobclickAgent
import com.privibex.framework.uikit.FragmentHolderActivity
import com.privibex.framework.uikit.widget.dialog.TipDialog
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.privibex.framework.uikit.titlebar.TitleBarLayout

/**
 * 用户举报
 */
class UserReportFragment : TitleBarFragment() {
    private val titleBar: TitleBarLayout get() = requireView().findViewById(R.id.titleBar)
    private val user_report_rcv: RecyclerView get() = requireView().findViewById(R.id.user_report_rcv)
    private val user_report_edit_content: EditText get() = requireView().findViewById(R.id.user_report_edit_content)


    companion object {
        const val EXTRA_FROM_KEY = "extra_from"
        const val EXTRA_BUNDLE_KEY = "extra_bundle_data"

        const val DEFAULT_FROM = 1

        const val OTHER_REASON_ID = "6"

        /**
         * 直接跳转到举报界面
         */
        fun launch(context: Context, eventParams: Bundle?, from: Int = DEFAULT_FROM) {
            // Packs the from code and the caller's event bundle as arguments; applyReport later
            // copies the bundle's string entries into the analytics event.
            val args = Bundle()
            args.putInt(EXTRA_FROM_KEY, from)
            args.putBundle(EXTRA_BUNDLE_KEY, eventParams)
            FragmentHolderActivity.startFragment(context, UserReportFragment::class.java, args)
        }
    }

    private val reportTypes = mutableListOf<ReportType>()

    /**
     * Index into reportTypes of the checked row, or -1 when no reason is chosen.
     */
    internal var selectedPosition: Int = -1

    /**
     * Runs before reportAdapter is initialised below, so the adapter is built on the full list of
     * six reasons.
     */
    init {
        reportTypes.add(ReportType("1", "色情信息"))
        reportTypes.add(ReportType("2", "血腥暴力"))
        reportTypes.add(ReportType("3", "广告欺诈"))
        reportTypes.add(ReportType("4", "政治敏感"))
        reportTypes.add(ReportType("5", "侵权投诉"))
        reportTypes.add(ReportType("6", "其他"))
    }

    private val from by lazy {
        arguments?.getInt(EXTRA_FROM_KEY, DEFAULT_FROM) ?: DEFAULT_FROM
    }

    private val reportAdapter = ReportAdapter(this, R.layout.item_report_type, reportTypes)

    override fun setupViews() {
        setTitle("举报")
        titleBar.setRightTitle("提交")
        val contentView = user_report_rcv
        // Binding lets ReportCheckListener fetch the previously checked row's view by its
        // position.
        reportAdapter.bindToRecyclerView(contentView)
        contentView.layoutManager = LinearLayoutManager(contentView.context)
        contentView.adapter = reportAdapter
    }

    override fun createContentView(): Int {
        return R.layout.fragment_user_report
    }

    override fun onClicked(v: View, action: Int) {
        super.onClicked(v, action)
        // Only action 4 leads to submission; other actions go to the superclass alone.
        if (action == 4) {
            applyReport()
        }
    }

    private fun applyReport() {
        if (selectedPosition == -1) {
            ToastUtils.showShort("请选择举报原因")
            return
        }
        val reportType = reportTypes[selectedPosition]
        val editText = user_report_edit_content
        val content = editText.text.toString()
        // Text is required only for the reason with id 6; choosing id 2 with an empty box, for
        // example, still submits.
        if (reportType.id == OTHER_REASON_ID && TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入举报内容")
            return
        }
        val eventParams = HashMap<String, String>()
        // Only String values are copied, since getString yields null for values of other types.
        arguments?.getBundle(EXTRA_BUNDLE_KEY)?.let { bundle ->
            bundle.keySet()?.forEach { key ->
                bundle.getString(key)?.let { eventParams.put(key, it) }
            }
        }
        // Set after the copy, so it overrides any caller key with the same name.
        eventParams["reason"] = reportType.type ?: ""
        if (!TextUtils.isEmpty(content)) {
            eventParams["content"] = content
        }
        // With the default from value of 1, the event is tagged wallpaper_preview.
        if (from == 1) {
            eventParams["from"] = "wallpaper_preview"
        }
        MobclickAgent.onEvent(context, "user_report", eventParams)
        val tipDialog = TipDialog(context) {
            activity?.finish()
        }
        tipDialog.showTipDialog(2, "提交成功")
    }
}
