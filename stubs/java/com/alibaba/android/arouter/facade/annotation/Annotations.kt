// Stand-in for ARouter's @Route and @Autowired annotations, kept at run time for the stand-in ARouter to read.
package com.alibaba.android.arouter.facade.annotation

annotation class Route(val path: String)

@Target(AnnotationTarget.FIELD)
annotation class Autowired(val name: String = "")
