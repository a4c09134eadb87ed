/*
 * Carries a tab's title and its selected and unselected icon ids, returned unchanged through the
 * CustomTabEntity getters.
 */
package ui.tab

import com.flyco.tablayout.listener.CustomTabEntity

data class TabEntity(val title: String? = null, val selectedIcon: Int = 0, val unSelectedIcon: Int = 0) :
    CustomTabEntity {
    override fun getTabTitle( ): String? = title
    override fun getTabSelectedIcon( ) = selectedIcon
    override fun getTabUnselectedIcon( ) = unSelectedIcon

}
