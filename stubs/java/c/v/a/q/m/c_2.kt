// Stand-in for QMUI's QMUITabBuilder under its shrunk name c.v.a.q.m.c_2: the same type.
package c.v.a.q.m

typealias c_2 = com.qmuiteam.qmui.widget.tab.QMUITabBuilder
