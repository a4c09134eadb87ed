// Stand-in for ARouter's NavCallback: told when a Postcard's activity has been started.
package com.alibaba.android.arouter.facade.callback

import com.alibaba.android.arouter.facade.Postcard

abstract class NavCallback {
    abstract fun onArrival(postcard: Postcard?)
}
