// Stand-in for vlayout's SingleLayoutHelper: its single item as one full-width row.
package com.alibaba.android.vlayout.layout

import com.alibaba.android.vlayout.LayoutHelper

class SingleLayoutHelper : LayoutHelper()
