/*
 * app.paging.RefreshOptions under the smart-refresh name; createConfig builds one.
 */
package com.privibex.framework.uikit.smartrefresh

typealias SmartRefreshOptions = app.paging.RefreshOptions
