// Stand-in for NineOldAndroids' Animator (shrunk name c.t.a.a) and its AnimatorListener (a.a_2), over android.animation.
package c.t.a;

public class a {
    public interface a_2 {
        void c(a animation);
        void d(a animation);
        void a(a animation);
        void b(a animation);
    }
}
