/*
 * Names ErrorFunc as ErrorResponseFunc and keeps its type parameter T.
 */
package app.http.func

typealias ErrorResponseFunc<T> = ErrorFunc<T>
