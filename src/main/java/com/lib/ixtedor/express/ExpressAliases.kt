package com.lib.ixtedor.express

// The TT express delegate lives in com.lib.mixad.express.
typealias TTExpressAdDelegate = com.lib.mixad.express.TTExpressAdDelegate
