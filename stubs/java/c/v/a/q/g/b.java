// Stand-in for QMUI's QMUIBottomSheet (shrunk name c.v.a.q.g.b): a handle on the real QMUIBottomSheet,
// with BottomGridSheetBuilder (b.e) and its OnSheetItemClickListener (b.e.c).
package c.v.a.q.g;

import android.content.Context;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

public class b {

    private final QMUIBottomSheet dialog;

    b(QMUIBottomSheet dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** BottomGridSheetBuilder */
    public static class e extends QMUIBottomSheet.BottomGridSheetBuilder {

        /** OnSheetItemClickListener */
        public interface c {
            void a(b dialog, View itemView);
        }

        public e(Context context) {
            super(context);
        }

        /** addItem */
        public e a(int imageRes, CharSequence text, Object tag, int style) {
            addItem(imageRes, text, tag, style);
            return this;
        }

        /** setAddCancelBtn */
        public e b(boolean addCancelBtn) {
            setAddCancelBtn(addCancelBtn);
            return this;
        }

        public e a(c listener) {
            setOnSheetItemClickListener((d, itemView) -> listener.a(new b(d), itemView));
            return this;
        }

        public b a() {
            return new b(build());
        }
    }
}
