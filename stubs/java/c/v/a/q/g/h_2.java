// Stand-in for QMUI's QMUIDialog (shrunk name c.v.a.q.g.h_2, also spelled h): a handle on the real QMUIDialog,
// with its builders (shrunk nested names) handing on to the real QMUIDialog builders.
package c.v.a.q.g;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

public class h_2 {

    private final QMUIDialog dialog;

    h_2(QMUIDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    /** showWithImmersiveCheck */
    public void b() {
        dialog.showWithImmersiveCheck();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    static QMUIDialogAction.ActionListener listener(c.v.a.q.g.i_2.b_2 listener) {
        return (d, index) -> listener.a(new h_2(d), index);
    }

    /** MessageDialogBuilder */
    public static class h_3 extends QMUIDialog.MessageDialogBuilder {
        public h_3(Context context) {
            super(context);
        }

        public h_3 a(String title) {
            setTitle(title);
            return this;
        }

        public h_3 a(CharSequence message) {
            setMessage(message);
            return this;
        }

        public h_3 a(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        public h_3 b(boolean canceledOnTouchOutside) {
            setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public h_3 a(String text, QMUIDialogAction.ActionListener listener) {
            addAction(text, listener);
            return this;
        }

        public h_2 a() {
            return new h_2(create());
        }
    }

    /** CheckBoxMessageDialogBuilder */
    public static class b_2 extends QMUIDialog.CheckBoxMessageDialogBuilder {
        public b_2(Context context) {
            super(context);
        }

        public b_2 a(String title) {
            setTitle(title);
            return this;
        }

        public b_2 b(String message) {
            setMessage(message);
            return this;
        }

        public b_2 e(boolean checked) {
            setChecked(checked);
            return this;
        }

        public b_2 a(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        public b_2 b(boolean canceledOnTouchOutside) {
            setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public b_2 a(String text, c.v.a.q.g.i_2.b_2 listener) {
            addAction(text, listener(listener));
            return this;
        }

        public h_2 a() {
            return new h_2(create());
        }

        public boolean i() {
            return isChecked();
        }
    }

    /** MultiCheckableDialogBuilder */
    public static class i_2 extends QMUIDialog.MultiCheckableDialogBuilder {
        public i_2(Context context) {
            super(context);
        }

        public i_2 a(String title) {
            setTitle(title);
            return this;
        }

        public i_2 a(int[] checkedItems) {
            setCheckedItems(checkedItems);
            return this;
        }

        public i_2 a(CharSequence[] items, DialogInterface.OnClickListener listener) {
            addItems(items, listener);
            return this;
        }

        public i_2 a(String text, c.v.a.q.g.i_2.b_2 listener) {
            addAction(text, listener(listener));
            return this;
        }

        public h_2 a() {
            return new h_2(create());
        }

        public int[] j() {
            return getCheckedItemIndexes();
        }

        public h_2 g() {
            return new h_2(show());
        }
    }

    /** CheckableDialogBuilder */
    public static class c_2 extends QMUIDialog.CheckableDialogBuilder {
        public c_2(Context context) {
            super(context);
        }

        public c_2 a(String title) {
            setTitle(title);
            return this;
        }

        public c_2 g(int checkedIndex) {
            setCheckedIndex(checkedIndex);
            return this;
        }

        public c_2 a(CharSequence[] items, DialogInterface.OnClickListener listener) {
            addItems(items, listener);
            return this;
        }

        public h_2 a() {
            return new h_2(create());
        }
    }

    /** CustomDialogBuilder; its hooks are the shrunk a/b below */
    public static class d_2 extends QMUIDialog.CustomDialogBuilder {
        public d_2(Context context) {
            super(context);
        }

        public d_2 f(int layoutResId) {
            setLayout(layoutResId);
            return this;
        }

        public d_2 a(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        public d_2 b(boolean canceledOnTouchOutside) {
            setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public h_2 a() {
            return new h_2(create());
        }

        /** onAfterCreate */
        protected void a(h_2 dialog, QMUIDialogRootLayout rootLayout, Context context) {
        }

        /** onCreateDialogView */
        protected QMUIDialogView b(Context context) {
            return super.onCreateDialogView(context);
        }

        /** configRootLayout */
        protected void a(QMUIDialogRootLayout rootLayout) {
            super.configRootLayout(rootLayout);
        }

        /** onCreateContent */
        protected View a(QMUIDialog dialog, QMUIDialogView parent, Context context) {
            return super.onCreateContent(dialog, parent, context);
        }

        @Override
        protected void onAfterCreate(QMUIDialog dialog, QMUIDialogRootLayout rootLayout, Context context) {
            super.onAfterCreate(dialog, rootLayout, context);
            a(new h_2(dialog), rootLayout, context);
        }

        @Override
        protected QMUIDialogView onCreateDialogView(Context context) {
            return b(context);
        }

        @Override
        protected void configRootLayout(QMUIDialogRootLayout rootLayout) {
            a(rootLayout);
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
            return a(dialog, parent, context);
        }
    }
}
