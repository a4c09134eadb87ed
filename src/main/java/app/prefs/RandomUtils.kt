/*
 * Thin wrappers over kotlin.random.Random; randomInt and nextInt throw when max is not greater
 * than min.
 */
package app.prefs

import kotlin.random.Random

object RandomUtils {
    /** From min (inclusive) to max (exclusive). */
    fun randomInt(min: Int, max: Int) = Random.nextInt(min, max)

    /**
     * Same result as randomInt.
     */
    fun nextInt(min: Int, max: Int) = randomInt(min, max)

    /** From min (inclusive) to max (exclusive). */
    fun randomFloat(min: Float, max: Float) = min + Random.nextFloat() * (max - min)
}
