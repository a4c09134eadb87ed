// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the layout as handed to the listeners.
package com.scwang.smartrefresh.layout.api;

import c.x.a.a.b.j_2;

public interface RefreshLayout extends j_2 {
}
