package api

import app.config2.AppConfig
import app.config3.CommConfig
import app.config3.IxteDorCode
import app.prefs.CommConfigPrefs
import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import c.d.a.c.j1
import cn.bmob.v3.exception.BmobException
import com.data.bmob.table.Config
import com.lib.ixtedor.IxteDorManager
import ixtedor.core.AdConfig

/**
 * 远程配置: the last config, read back from CommConfigPrefs at start, then replaced by the backend's
 * Config row for this version (cached again through CommConfigPrefs).
 */
object ConfigHelper {
    private var config: CommConfig? = null

    fun getConfig(): CommConfig? = config

    fun init() {
        config = CommConfigPrefs.commConfig
        BmobRepository.queryConfig(AppConfig.VERSION_CODE, object : BmobCallback<Config> {
            override fun onSuccess(t: Config?) {
                t ?: return
                CommConfigPrefs.setCommConfig(t)
                config = t
                // The ad platforms the start could not register (no cached config) are registered once it lands.
                IxteDorManager.init(j1.a(), AdConfig.Builder().withFirstAppId(getIxteDorConfig(0)?.appId).withSecondAppId(getIxteDorConfig(1)?.appId).build())
            }

            override fun onFailure(e: BmobException?) {
            }
        })
    }

    /**
     * The ad codes of a platform: 0 = TT (Pangle), 1 = GDT.
     */
    fun getIxteDorConfig(platform: Int): IxteDorCode? =
        config?.adConfig?.ixteDorCodeList?.firstOrNull { it.platform == platform }

    fun showAdOnDebug(): Boolean = AppConfig.DEBUG && config?.isShowAd == true
}
