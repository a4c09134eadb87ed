package app.device.listener

/** The lock-setting listener is the selection callback: onItemSelected gets the direction, onItemDeselected the effect. */
typealias OnLockSettingChangedListener = app.ui.callback.SelectionCallback
