/*
 * Singleton, built on first access to instance, whose check call hands version checking to the
 * upgrade SDK's UpgradeChecker.checkVersion.
 */
package app.upgrade

import android.content.Context

class UpgradeManager private constructor(){

    fun check(context: Context){
        sdk.upgrade.core.check.UpgradeChecker.checkVersion()
    }

    companion object {
        val instance: UpgradeManager
            get() = SingletonHolder.manager
    }

    private object SingletonHolder {
        val manager = UpgradeManager()
    }
}
