/*
 * Immutable gender and age values, compared by value.
 */
package app.misc

data class PersonalInfo(

    val gender: Int,

    val age: Int

)
