package lib.router

/**
 * Marks a [UriRouteHandler] as the handler of the uris whose host is [value].
 * [path] lists the paths after which SchemaActivity stays open until it is destroyed (read as WaitScene).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class UriRoute(val value: String, val path: Array<String>)
