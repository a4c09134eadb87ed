// Stand-in for Glide's Transition (shrunk name c.e.a.r.k.f_2): the real com.bumptech.glide.request.transition.Transition.
package c.e.a.r.k

typealias f_2<R> = com.bumptech.glide.request.transition.Transition<R>
