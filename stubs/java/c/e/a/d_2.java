// Stand-in for Glide's GlideBuilder (shrunk name c.e.a.d_2): holds a real com.bumptech.glide.GlideBuilder (which is final).
package c.e.a;

import com.bumptech.glide.GlideBuilder;

public class d_2 {
    public final GlideBuilder real = new GlideBuilder();
}
