/*
 * Transformer that subscribes upstream on the IO scheduler and delivers on the Android main
 * thread; the other three methods return an equivalent transformer.
 */
package cache.file

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 在io线程订阅, 主线程接收
 */
object RxSchedulers {

    fun <T> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun <T> applySchedulers(): ObservableTransformer<T, T> = ioToMain()

    fun <T> transformer(): ObservableTransformer<T, T> = ioToMain()

    fun <T> io_main(): ObservableTransformer<T, T> = ioToMain()
}
