package app.device

import app.device.listener.OnLockSettingChangedListener

class LockManager private constructor( ) {

    val params = LockSettingParams( )
    private var settingChangedListener: MutableList<OnLockSettingChangedListener> = mutableListOf( )

    companion object {
        // The holder object is created on first call, and every caller shares one instance.
        fun getInstance( ) = SingletonHolder.holder

    }

    private object SingletonHolder {
        val holder = LockManager( )
    }

    /**
     * Params change before listeners run, so listeners read the new value.
     */
    fun onEffectChanged(effect: Int) {
        params.effect = effect
        // Listeners must not register or remove during this loop, or iteration throws
        // ConcurrentModificationException.
        for (listener in settingChangedListener) {
            listener.onItemDeselected(effect)
        }
    }

    fun onDirectionChanged(direction: Int) {
        params.direction = direction
        for (listener in settingChangedListener) {
            // Direction changes are reported through onItemSelected.
            listener.onItemSelected(direction)
        }
    }

    fun registerDirectionListener(listener: OnLockSettingChangedListener) {
        // Duplicates are ignored, so each listener hears a change once.
        if (!settingChangedListener.contains(listener)) {
            settingChangedListener.add(listener)
        }
    }

    /** The lock screen reads and changes its settings through this one manager. */
    fun getConfig() = this

    fun getUnlockDirection() = params.direction
    fun setUnlockDirection(direction: Int) = onDirectionChanged(direction)
    fun getLockEffect() = params.effect
    fun setLockEffect(effect: Int) = onEffectChanged(effect)
    fun setLockBgUrl(url: String?) {
        params.bg = url
    }
    fun isAutoChange() = params.autoChange
    fun isWifiOnly() = params.onlyWifi
    fun isSaveOnline() = params.save

    //注销 接口
    fun removeDirectionListener(listener: OnLockSettingChangedListener) {
        if (settingChangedListener.contains(listener)) {
            settingChangedListener.remove(listener)
        }
    }

}
