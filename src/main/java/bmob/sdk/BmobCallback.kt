/*
 * Generic callback reporting either a nullable result or a nullable BmobException.
 */
package bmob.sdk

import cn.bmob.v3.exception.BmobException

interface BmobCallback<T> {
    fun onSuccess(t: T?)

    fun onFailure(e: BmobException?)
}
