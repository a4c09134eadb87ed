// Stand-in for vlayout's SingleLayoutHelper (shrunk name c.a.a.b.p.r): its single item as one full-width row.
package c.a.a.b.p

import c.a.a.b.e

class r : e()
