// Stand-in for ImmersionBar's ImmersionBar (shrunk name c.o.a.h_2): hands on to com.gyf.immersionbar.ImmersionBar.
package c.o.a

import androidx.fragment.app.DialogFragment
import com.gyf.immersionbar.ImmersionBar

class h_2(private val real: ImmersionBar) {
    fun h(fits: Boolean) = apply { real.fitsSystemWindows(fits) }
    fun p(enable: Boolean) = apply { real.keyboardEnable(enable) }
    fun l() = real.init()

    companion object {
        fun a(fragment: DialogFragment) = h_2(ImmersionBar.with(fragment))
    }
}
