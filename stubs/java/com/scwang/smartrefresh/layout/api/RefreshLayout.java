// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the layout as handed to the listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
