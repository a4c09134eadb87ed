// Stand-in for SmartRefreshLayout 1.x's RefreshLayout under its shrunk name c.x.a.a.b.j_2 (the real-named RefreshLayout extends it).
package c.x.a.a.b;

public interface j_2 {
}
