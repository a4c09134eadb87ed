/*
 * Declares an empty class with no members, usable as a type reference in this package.
 */
package app.config

class ModuleMarker
