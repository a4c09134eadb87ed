// Stand-in for Glide's GenericTransitionOptions (shrunk name c.e.a.b_2): hands on to com.bumptech.glide.GenericTransitionOptions.
package c.e.a;

import com.bumptech.glide.GenericTransitionOptions;

public class b_2 {
    public static <T> GenericTransitionOptions<T> b(int animationId) { return GenericTransitionOptions.with(animationId); }
}
