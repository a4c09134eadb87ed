// Stand-in for vlayout's LayoutHelper under its shrunk name c.a.a.b.e: b() is getItemCount, the rows of its range.
package c.a.a.b

import com.alibaba.android.vlayout.LayoutHelper

abstract class e : LayoutHelper() {
    fun b() = count
}
