/*
 * Maps an option's off and on states to the integers 0 and 1.
 */
package app.login

object OptionFlags {
    const val OPTION_DISABLED = 0
    const val OPTION_ENABLED = 1
}
