/*
 * Declares an empty class with no members or behavior.
 */
package app.prefs

class PrefsReserved
