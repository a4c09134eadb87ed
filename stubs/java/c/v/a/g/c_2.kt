// Stand-in for QMUI arch's QMUIFragment under its shrunk name c.v.a.g.c_2: the same type.
package c.v.a.g

typealias c_2 = com.qmuiteam.qmui.arch.QMUIFragment
