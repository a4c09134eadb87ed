/*
 * Shows a dialog for editing the current user's nickname, signature and gender, prefilled from
 * UserManager when a user is stored. The lazily built content view is shared by the dialog body
 * and the confirm action, which reads the field values back from it. On confirm, the nickname is
 * checked and then sent with the other fields as a request. When the request returns, its message
 * is toasted, the block passed to the constructor runs, and the dialog closes.
 */
package com.qz.wallpaper.module.user

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qz.wallpaper.R
import com.qz.wallpaper.module.user.entity.UserManager
import app.http.callback.JsonCallback
import api.BaseResponse
import api.ParamsRequest

class UserInfoModifyDialog(context: Context,block:()->Unit):QMUIDialog.AutoResizeDialogBuilder(context) {
    /**
     * Returns the lazy view, so the dialog shows the same instance that the confirm action later
     * reads.
     */
    override fun onBuildContent(dialog: QMUIDialog, context: Context): View {
        return view
    }

    /**
     * If there is no stored user, the fields start empty and the checkbox listeners are never
     * attached.
     */
    private val view:View  by lazy {
        View.inflate(context, R.layout.dialog_user_modify_info,null) .apply {
            val info = UserManager.instance.getUserInfo()
            if (info != null){
                findViewById<EditText>(R.id.user_name_et).setText(info.nickname)
                findViewById<EditText>(R.id.user_signature_et).setText(info.signature)
                // Gender 0 checks male and 1 checks female. Any other value, such as -1, leaves
                // both boxes unchecked.
                findViewById<CheckBox>(R.id.user_sex_male).isChecked = info.gender != -1 && info.gender == 0
                findViewById<CheckBox>(R.id.user_sex_female).isChecked = info.gender != -1 && info.gender == 1
                // male and female boxes exclude each other
                findViewById<CheckBox>(R.id.user_sex_male).setOnCheckedChangeListener { compoundButton, b ->
                    findViewById<CheckBox>(R.id.user_sex_female).isChecked = !b
                }
                // Checking male sets female to false. Female's listener then sets male to true,
                // which it already is, so the change stops there.
                findViewById<CheckBox>(R.id.user_sex_female).setOnCheckedChangeListener { compoundButton, b ->
                    findViewById<CheckBox>(R.id.user_sex_male).isChecked = !b
                }
            }
        }
    }
    init {
        addAction("取消",DismissListener)
        addAction("确定",object :QMUIDialogAction.ActionListener{
            override fun onClick(dialog: QMUIDialog, which: Int) {
                val userName = view.findViewById<EditText>(R.id.user_name_et).text.toString()
                val userSignature = view.findViewById<EditText>(R.id.user_signature_et).text.toString()
                val male = view.findViewById<CheckBox>(R.id.user_sex_male).isChecked
                val female = view.findViewById<CheckBox>(R.id.user_sex_female).isChecked
                val checked = male || female
                // An empty nickname or one longer than 15 UTF-16 chars only shows a toast, and the
                // dialog stays open.
                if (TextUtils.isEmpty(userName)){
                    ToastUtils.showShort("昵称不能为空")
                }else if(userName.length > 15){
                    ToastUtils.showShort("昵称不能超过15个字符")
                }else{
                    // sex: 0 male, 1 female, -1 not set
                    ParamsRequest<BaseResponse>("wallpaper/default/index?name=reviseinfo")
                        .addParam("user_id",UserManager.instance.getUserInfo()?.userId)
                        .addParam("user_name",userName)
                        .addParam("user_sex",if(checked){
                            // If both boxes are checked, which can happen when no listeners were
                            // attached, male wins and "0" is sent.
                            if(male) 0.toString() else 1.toString()
                        } else (-1).toString())
                        .addParam("signature",userSignature)
                        .execute(object : JsonCallback<BaseResponse>(){
                            // block runs before dismiss, so the caller can refresh while the
                            // dialog is still showing.
                            override fun onResult(msg: String?, response: BaseResponse?, extra: String?) {
                                ToastUtils.showShort(msg)
                                block()
                                dialog.dismiss()
                            }
                        })
                }
            }
        })
    }

    /**
     * A stateless object used for cancel. It closes whichever dialog it is given.
     */
    private object DismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, which: Int) {
            dialog.dismiss()
        }
    }
}
