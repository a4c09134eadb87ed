// Stand-in for EasyFloat's OnPermissionResult (shrunk name c.s.a.g.h_2).
package c.s.a.g;

public interface h_2 {
    /** permissionResult */
    void a(boolean granted);
}
