/*
 * app.paging.RecyclerConfig under the smart-refresh name; recyclerViewOptions returns one.
 */
package com.privibex.framework.uikit.smartrefresh

typealias SmartRefreshRcvOptions = app.paging.RecyclerConfig
