// Stand-in for QMUI's QMUIDialog under its second shrunk name c.v.a.q.g.h: the same type as h_2.
package c.v.a.q.g

typealias h = h_2
