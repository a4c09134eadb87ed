// Stand-in for QMUI's QMUITabIndicator under its shrunk name c.v.a.q.m.e_2: the same type.
package c.v.a.q.m

typealias e_2 = com.qmuiteam.qmui.widget.tab.QMUITabIndicator
