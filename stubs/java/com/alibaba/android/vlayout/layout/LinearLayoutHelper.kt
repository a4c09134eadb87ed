// Stand-in for vlayout's LinearLayoutHelper: one full-width row per item.
package com.alibaba.android.vlayout.layout

import com.alibaba.android.vlayout.LayoutHelper

class LinearLayoutHelper : LayoutHelper()
