package app.device

/**
 * 锁屏个性设置页参数
 */
data class LockSettingParams(
    var enable: Boolean = LockSettings.isEnabled(),
    var autoChange: Boolean = LockSettings.isAutoChange(),
    var onlyWifi: Boolean = LockSettings.isAutoChangeOnlyWifi(),
    var classify: String? = LockSettings.getClassify(),
    var save: Boolean = LockSettings.isSaveLoaded(),
    var bg: String? = LockSettings.getBgPath(),
    var direction: Int = LockSettings.getGestureDirection(),
    var effect: Int = LockSettings.getGestureEffect()
)
