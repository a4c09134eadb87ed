/*
 * Holds one compile-time string constant that serves as this module's tag.
 */
package app.config

object ModuleTags {

    const val MODULE_TAG: String = "ModuleConfig"
}
