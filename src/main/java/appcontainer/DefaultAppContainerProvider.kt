/*
 * Gives the app's own container, named by the organisation_id setting.
 */
package appcontainer

import core.AppContainer

object DefaultAppContainerProvider {

    fun get() = AppContainer.defaultContainerIds()
}
