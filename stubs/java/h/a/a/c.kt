// Stand-in for EventBus's EventBus under its second shrunk spelling h.a.a.c: the same as h.a.a.c_2.
package h.a.a

typealias c = c_2
