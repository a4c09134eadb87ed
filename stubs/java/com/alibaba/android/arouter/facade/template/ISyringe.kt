// Stand-in for ARouter's ISyringe: a class named <Target>$$ARouter$$Autowired that fills the target's @Autowired fields.
package com.alibaba.android.arouter.facade.template

interface ISyringe {
    fun inject(target: Any)
}
