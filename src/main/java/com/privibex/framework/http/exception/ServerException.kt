/*
 * An unchecked exception carrying a numeric code, with msg also passed to RuntimeException as its
 * message.
 */
package com.privibex.framework.http.exception

class ServerException(val code: Int, val msg: String?) : RuntimeException(msg)
