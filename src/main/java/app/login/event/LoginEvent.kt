/*
 * Immutable value recording whether a login attempt succeeded.
 */
package app.login.event

data class LoginEvent(val success: Boolean)
