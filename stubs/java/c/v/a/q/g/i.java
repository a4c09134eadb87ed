// Stand-in for QMUI's QMUIDialogAction under its second shrunk name c.v.a.q.g.i: the same ActionListener as i_2.b_2.
package c.v.a.q.g;

public class i {

    public interface b extends i_2.b_2 {
    }
}
