/*
 * Names app.http.converter.Converter in the cache package; the two names are interchangeable.
 */
package com.privibex.framework.http.cache.convert

typealias DiskConverter = app.http.converter.Converter
