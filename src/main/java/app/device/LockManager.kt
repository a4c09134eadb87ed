/*
 * Keeps one process-wide LockSettingParams and a list of setting listeners. A setter first writes
 * the new value into params and then notifies every registered listener in registration order. The
 * holder object creates the single instance lazily on first getInstance.
 */
package app.device

import app.device.listener.OnLockSettingChangedListener

class LockManager private constructor( ) {

    val params = LockSettingParams( )
    private var settingChangedListener: MutableList<OnLockSettingChangedListener> = mutableListOf( )

    companion object {
        fun getInstance( ) = SingletonHolder.holder

    }

    private object SingletonHolder {
        val holder = LockManager( )
    }

    /**
     * Effect changes reach listeners through onItemDeselected.
     */
    fun onEffectChanged(effect: Int) {
        params.effect = effect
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

    /**
     * The contains check keeps each listener registered at most once, so it is notified once per
     * change.
     */
    fun registerDirectionListener(listener: OnLockSettingChangedListener) {
        if (!settingChangedListener.contains(listener)) {
            settingChangedListener.add(listener)
        }
    }

    //注销 接口
    fun removeDirectionListener(listener: OnLockSettingChangedListener) {
        if (settingChangedListener.contains(listener)) {
            settingChangedListener.remove(listener)
        }
    }

}
