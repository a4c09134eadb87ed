/*
 * Immutable holder for a resource id, a title, an optional schema string and an optional callback.
 */
package app.dialog

data class RecommendTool(
    val resId: Int = 0,
    val title: String,
    val schema: String? = null,
    val block: (() -> Unit)? = null,
)
