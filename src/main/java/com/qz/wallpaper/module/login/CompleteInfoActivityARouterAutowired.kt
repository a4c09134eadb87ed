/*
 * Copies the EXTRA_FROM intent extra into CompleteInfoActivity.from when ARouter injects that
 * activity.
 */
package com.qz.wallpaper.module.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the @Autowired fields of CompleteInfoActivity from its launch intent.
 */
open class `CompleteInfoActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // inject assumes the target is a CompleteInfoActivity; any other object fails this cast.
        val substitute = target as CompleteInfoActivity
        // The current field value is the fallback, so a missing extra leaves DEFAULT_FROM in
        // place.
        substitute.from = substitute.intent.getIntExtra("EXTRA_FROM", substitute.from)
    }
}
