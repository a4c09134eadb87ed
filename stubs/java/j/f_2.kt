// Stand-in for Retrofit's Callback (shrunk name j.f_2): a retrofit2.Callback that hands its calls on to a(call, t) and a(call, response).
package j

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

interface f_2<T> : Callback<T> {
    fun a(call: d_2<T>, t: Throwable)
    fun a(call: d_2<T>, response: r<T>)
    override fun onFailure(call: Call<T>, t: Throwable) = a(call, t)
    override fun onResponse(call: Call<T>, response: Response<T>) = a(call, r(response))
}
