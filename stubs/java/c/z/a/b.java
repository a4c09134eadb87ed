// Stand-in for RxPermissions' Permission (shrunk name c.z.a.b): the combined result of a request.
package c.z.a;

public class b {
    /** name */
    public final String a;
    /** granted */
    public final boolean b;
    /** shouldShowRequestPermissionRationale */
    public final boolean c;

    public b(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        a = name;
        b = granted;
        c = shouldShowRequestPermissionRationale;
    }
}
