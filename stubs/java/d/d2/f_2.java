// Stand-in for a shrunk random helper (d.d2.f_2, no served library known): a(from).c(to) is a random int in [from, to].
package d.d2;

import java.util.Random;

public final class f_2 {
    private final int from;

    private f_2(int from) {
        this.from = from;
    }

    public static f_2 a(int from) {
        return new f_2(from);
    }

    public int c(int to) {
        return from + new Random().nextInt(to - from + 1);
    }
}
