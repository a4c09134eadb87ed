// Stand-in for QMUI's QMUIDialogAction (shrunk name c.v.a.q.g.i_2): its ActionListener, given the h_2 dialog handle.
package c.v.a.q.g;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class i_2 {

    /** ActionListener.onClick, also usable where the real ActionListener is expected */
    public interface b_2 extends QMUIDialogAction.ActionListener {
        void a(h_2 dialog, int index);

        @Override
        default void onClick(QMUIDialog dialog, int index) {
            a(new h_2(dialog), index);
        }
    }
}
