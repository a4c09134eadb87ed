/*
 * Implements each UMAuthListener callback as a no-op, so subclasses override only the events they
 * need.
 */
package app.login

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * @des：友盟默认listener
 */

open class ShareAuthListener : UMAuthListener {
    /**
     * Overrides that read media or data must allow for null.
     */
    override fun onComplete(media: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {

    }

    override fun onCancel(media: SHARE_MEDIA?, action: Int) {

    }

    override fun onError(media: SHARE_MEDIA?, action: Int, throwable: Throwable?) {

    }

    override fun onStart(media: SHARE_MEDIA?) {

    }
}
