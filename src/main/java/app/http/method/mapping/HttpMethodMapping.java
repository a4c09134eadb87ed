/*
 * Declares an empty final class in the HTTP method mapping package; it has no members.
 */
package app.http.method.mapping;

public final class HttpMethodMapping {
}
