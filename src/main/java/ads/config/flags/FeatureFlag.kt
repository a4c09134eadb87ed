/*
 * Mutable on/off switch, false at first; setEnabled returns the same flag for chaining.
 */
package ads.config.flags

class FeatureFlag {
    private var enabled = false

    val isEnabled: Boolean
        get() = enabled

    fun setEnabled(enabled: Boolean): FeatureFlag {
        this.enabled = enabled
        return this
    }
}
