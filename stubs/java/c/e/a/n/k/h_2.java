// Stand-in for Glide's DiskCacheStrategy (shrunk name c.e.a.n.k.h_2): the real com.bumptech.glide.load.engine.DiskCacheStrategy values.
package c.e.a.n.k;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class h_2 {
    public static final DiskCacheStrategy a = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy b = DiskCacheStrategy.NONE;
    public static final DiskCacheStrategy c = DiskCacheStrategy.DATA;
    public static final DiskCacheStrategy e = DiskCacheStrategy.AUTOMATIC;
}
