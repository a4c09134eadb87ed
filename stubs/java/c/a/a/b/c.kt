// Stand-in for vlayout's DelegateAdapter under its shrunk name c.a.a.b.c, as named for its nested Adapter;
// the working DelegateAdapter is c.a.a.b.c_2.
package c.a.a.b

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper

class c {
    // DelegateAdapter.Adapter: a sub-adapter; a() is onCreateLayoutHelper.
    abstract class a<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(), c_2.a {
        abstract fun a(): LayoutHelper
    }
}
