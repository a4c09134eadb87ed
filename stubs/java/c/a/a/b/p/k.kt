// Stand-in for vlayout's LinearLayoutHelper (shrunk name c.a.a.b.p.k): one full-width row per item.
package c.a.a.b.p

import c.a.a.b.e

class k : e()
