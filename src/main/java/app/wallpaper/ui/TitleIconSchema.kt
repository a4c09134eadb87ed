/*
 * A mutable holder for a title, icon, schema, resource id and optional callback.
 */
package app.wallpaper.ui

data class TitleIconSchema(
    var title : String? = null,
    var icon : String? = null,
    var schema : String? = null,
    var resId : Int = 0,
    var block: (() -> Unit)? = null
)
