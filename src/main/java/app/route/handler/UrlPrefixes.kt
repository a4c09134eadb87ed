/*
 * Action prefixes that WebRouteHandler matches to open a page in-app or externally.
 */
package app.route.handler

const val PREFIX_IN = "in/"
const val PREFIX_OUT = "out/"
