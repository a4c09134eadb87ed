// Stand-in for Glide's BaseTarget (shrunk name c.e.a.r.j.b_2): the real com.bumptech.glide.request.target.BaseTarget.
package c.e.a.r.j

typealias b_2<Z> = com.bumptech.glide.request.target.BaseTarget<Z>
