/*
 * Groups disposables under a key so they can be disposed together; both methods lock the one
 * shared instance.
 */
package c.f0.a.e.manager

import io.reactivex.disposables.Disposable

/** Running requests by key, so a screen can cancel its own. */
class CancelerManager private constructor() {
    private val requests = HashMap<String, MutableList<Disposable>>()

    @Synchronized
    fun add(key: String, disposable: Disposable) {
        requests.getOrPut(key) { mutableListOf() }.add(disposable)
    }

    @Synchronized
    fun cancel(key: String) {
        // Removing before disposing means an unknown key does nothing and a cancelled key starts
        // empty.
        requests.remove(key)?.forEach { it.dispose() }
    }

    companion object {
        @JvmField
        val instance = CancelerManager()

        fun getInstance() = instance
    }
}
