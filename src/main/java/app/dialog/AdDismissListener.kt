/*
 * Destroys the given native ad view when its dialog closes; a null view does nothing.
 */
package app.dialog

import android.content.DialogInterface
import com.qq.e.ads.nativ.NativeExpressADView

class AdDismissListener(private val view: NativeExpressADView?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        view?.destroy()
    }
}
