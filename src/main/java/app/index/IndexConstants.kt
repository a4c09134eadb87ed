package app.index

object IndexConstants {
    /**
     * Compile-time constant, inlined into callers, so changing it means recompiling them.
     */
    const val VALUE=2319
}
