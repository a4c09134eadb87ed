package ui.adapter

/**
 * Holds a single count constant in a companion object, read as CountConstants.COUNT.
 */
class CountConstants {
    companion object {
        const val COUNT = 5
    }
}
