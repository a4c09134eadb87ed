package com.qz.wallpaper.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import c.d.a.c.a1
import c.d.a.c.f1
import com.blankj.utilcode.util.KeyboardUtils
import com.qz.wallpaper.R
import app.wallpaper.ui.EventReporter
import com.privibex.framework.uikit.widget.dialog.ContentLayout
import com.privibex.framework.uikit.widget.dialog.DialogPlusBuilder
import com.privibex.framework.uikit.widget.dialog.DialogPlusFragment
import com.privibex.framework.uikit.widget.dialog.PopupBuilder
import com.privibex.framework.uikit.widget.dialog.ViewCreatedListener
import ui.holder.ViewHolder

/**
 * title and content prefill the dialog. content goes into the editable field, where the user can
 * change it.
 */
class FeedbackDialog(private val context: Context, title: String? = null, content: String? = null) {

    /**
     * The fragment and its builder are created once per FeedbackDialog instance.
     */
    private val dialog: DialogPlusFragment by lazy {
        val builder: DialogPlusBuilder = DialogPlusBuilder(PopupBuilder(context).width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT).gravity(Gravity.CENTER)
                .contentLayout(ContentLayout(R.layout.dialog_feedback))
                .enterAnim(R.anim.scale_in_center)
                .margin(a1.a(20f), 0,
                        a1.a(20f), 0)
                .exitAnim(R.anim.scale_out_center))
        builder.setViewCreatedListener(object : ViewCreatedListener {
            override fun onViewCreated(viewHolder: ViewHolder, dialogFragment: DialogFragment) {
                // Without a title, the layout's own title text stays.
                if (title != null) {
                    viewHolder.setText(R.id.feedback_title, title)
                }
                (viewHolder.getView(R.id.feedback_edit_content) as EditText).setText(content)
                viewHolder.getView(R.id.feedback_send).setOnClickListener {
                    val editContent = viewHolder.getView(R.id.feedback_edit_content) as EditText
                    val packageEdit = viewHolder.getView(R.id.feedback_edit_qq) as EditText
                    // A QQ number is required only when both the constructor title and content are
                    // non-empty. This checks those arguments, not the edited text.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && TextUtils.isEmpty(packageEdit.text)) {
                        f1.b("请输入QQ号以方便联系、沟通哦~")
                        return@setOnClickListener
                    }
                    // Empty text becomes null so it is rejected below. Whitespace-only text still
                    // counts as content.
                    val feedbackInfo = if (editContent.text.toString().isEmpty()) null else editContent.text.toString()

                    if (feedbackInfo != null) {
                        // The QQ field is read again here and may be empty.
                        EventReporter.reportFeedback(context, feedbackInfo,
                                (viewHolder.getView(R.id.feedback_edit_qq) as EditText).text.toString())
                        KeyboardUtils.hideSoftInput(editContent)
                        f1.b("提交成功~")
                        // The dialog closes only after a report. With empty content it stays open.
                        dialogFragment.dismiss()
                    } else {
                        f1.b("请先填写内容哦~")
                    }
                }
            }
        })
        DialogPlusFragment.create(builder)
    }

    fun show(fm: FragmentManager) {
        dialog.showIn(fm)
    }
}
