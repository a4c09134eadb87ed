// Stand-in for QMUI's QMUITipDialog (shrunk name c.v.a.q.g.l): a handle on the real QMUITipDialog, with its Builder (l.a).
package c.v.a.q.g;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class l {

    private final QMUITipDialog dialog;

    l(QMUITipDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /** QMUITipDialog.Builder */
    public static class a extends QMUITipDialog.Builder {
        public a(Context context) {
            super(context);
        }

        /** setIconType */
        public a a(int iconType) {
            setIconType(iconType);
            return this;
        }

        /** setTipWord */
        public a a(CharSequence tipWord) {
            setTipWord(tipWord);
            return this;
        }

        public l a() {
            return new l(create());
        }

        public l a(boolean cancelable) {
            return new l(create(cancelable));
        }
    }
}
