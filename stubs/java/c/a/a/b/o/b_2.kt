// Stand-in for vlayout's LayoutManagerCanScrollListener (shrunk name c.a.a.b.o.b_2): a() = canScrollVertically, b() = canScrollHorizontally.
package c.a.a.b.o

interface b_2 {
    fun a(): Boolean

    fun b(): Boolean
}
