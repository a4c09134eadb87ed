// Stand-in for Retrofit's Response (shrunk name j.r): hands on to retrofit2.Response.
package j

class r<T>(private val real: retrofit2.Response<T>) {
    fun a(): T? = real.body()
}
