package ui.adapter

/**
 * Holds a single shared delay constant, DELAY_MS.
 */
object DelayConstants {
    const val DELAY_MS = 3000
}
