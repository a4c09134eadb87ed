package com.privibex.framework.uikit.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import c.o.a.h_2
import com.privibex.framework.R
import ui.holder.ViewHolder

class DialogPlusFragment : DialogFragment(), DialogPlusContract {

    companion object {
        fun create(builder: DialogPlusBuilder): DialogPlusFragment {
            return DialogPlusFragment().with(builder)

        }

        fun show(builder: DialogPlusBuilder, fm: FragmentManager) {
            create(builder).showIn(fm)

        }
    }

    /**
     * Reads dialogPlus.config on first access, so with() must run before any use of the delegate.
     */
    private val dialogDelegate: DialogPlusDelegate by lazy {
        DialogPlusDelegate(this, dialogPlus.config)
    }


    /**
     * Does nothing unless the fragment is added and its dialog is showing. The delegate decides
     * when super.dismiss() runs by calling the callback.
     */
    override fun dismiss() {
        if (!isAdded) {
            return
        }
        if (dialog?.isShowing == true) {
            dialogDelegate.dismiss { super.dismiss() }
        }
    }

    override fun dismissAllowingStateLoss() {
        if (!isAdded) {
            return
        }
        if (dialog?.isShowing == true) {
            dialogDelegate.dismiss { super.dismissAllowingStateLoss() }
        }
    }

    /**
     * Set only through with(). Until then, any access throws UninitializedPropertyAccessException.
     */
    private lateinit var dialogPlus: DialogPlusBuilder

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(dialogPlus.config.backgroundColor)
            )
            dialogDelegate.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any failure, including dialogPlus not yet set, falls back to a plain empty Dialog so a
     * dialog is always returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return try {
            val builder = AlertDialog.Builder(requireContext(), dialogPlus.themeResId)
                .create()
            setCancelable(dialogPlus.config.cancelable)
            val rootView = View.inflate(builder.context, R.layout.fragment_dialog_plus, null)
            dialogDelegate.initView(layoutInflater = builder.layoutInflater,
                    outMostContainer = rootView.findViewById<FrameLayout>(R.id.dialog_plus_outmost_container),
                    mainContentContainer = rootView.findViewById<FrameLayout>(R.id.dialog_plus_container)
                    )
            // A failing converter is only logged, so the inflated root view is still set on the
            // dialog.
            try {
                dialogPlus.viewConvertListener?.onViewCreated(viewHolder = ViewHolder(rootView), dialogFragment = this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            builder.setView(rootView)
            builder
        } catch (e: Exception) {
            Dialog(requireContext())
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (::dialogPlus.isInitialized) dialogPlus.onDismissListener?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Gravity and size from config are applied to the window on every start.
        dialog?.window?.let { it ->
            try {
                dialogPlus.config.run {
                    it.setGravity(gravity)
                    val attributes = it.attributes
                    attributes.width = layoutParams.width
                    attributes.height = layoutParams.height
                    it.attributes = attributes
                }

            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val where = h_2.a(this)
        where.h(true)
        where.p(false)
        where.l()

    }

    /**
     * A null tag becomes the class simple name, so a second unnamed DialogPlusFragment on the same
     * manager is silently skipped.
     */
    override fun show(fm: FragmentManager, tag: String?) {
        var aTag = tag
        if (aTag == null)
            aTag = DialogPlusFragment::class.java.simpleName
        if (fm.findFragmentByTag(aTag) == null)
            // Commits even after state is saved, accepting that the add may be lost on restore.
            fm.beginTransaction().add(this, aTag).commitAllowingStateLoss()
        else
            return
    }

    override fun setOnClick(v: View) {
        (dialogPlus.onClickListener)?.onClick(this, v)
    }

    fun with(builder: DialogPlusBuilder): DialogPlusFragment {
        return this.apply {
            dialogPlus = builder
        }
    }

    /**
     * A null manager shows nothing.
     */
    fun showIn(manager: FragmentManager?) {
        manager?.apply {
            show(this, null)
        }
    }
}
