// Stand-in for Retrofit's RxJava2CallAdapterFactory (shrunk name j.x.a.g_2): hands on to retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.
package j.x.a

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object g_2 {
    fun a(): RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
}
