/*
 * Lets ad delegates report a shown ad and the end of the ad flow.
 */
package app.ad.gdt

interface InteractionCallback {

    fun invoke()

    fun onAdShow()

}
