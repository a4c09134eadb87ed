/*
 * Holds two shared compile-time constants: a view name and a limit.
 */
package app.scalable.span

object ScalableImageConstants {
    const val VIEW_NAME = "ScalableImageView"

    const val LIMIT = 200
}
