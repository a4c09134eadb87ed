// Stand-in for QMUI's QMUIDialogAction (shrunk name c.v.a.q.g.i_2): its ActionListener, given the h_2 dialog handle.
package c.v.a.q.g;

public class i_2 {

    /** ActionListener.onClick */
    public interface b_2 {
        void a(h_2 dialog, int index);
    }
}
