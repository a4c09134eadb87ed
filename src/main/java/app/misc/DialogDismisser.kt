package app.misc

import c.v.a.q.g.h_2
import c.v.a.q.g.i_2

object DialogDismisser : i_2.b_2 {

    /**
     * Every button index dismisses the dialog, and a null dialog is ignored.
     */
    override fun a(dialog: h_2?, which: Int) {
        dialog?.dismiss()
    }

}
