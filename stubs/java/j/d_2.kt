// Stand-in for Retrofit's Call (shrunk name j.d_2): the real retrofit2.Call.
package j

typealias d_2<T> = retrofit2.Call<T>
