/*
 * Declares an empty final class in the HTTP cache package; it has no members.
 */
package app.http.cache;

public final class CacheModeMapping {
}
