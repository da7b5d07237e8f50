package app

import android.content.Context
import core.ContainerIds
import io.aida.plato.activities.navigation.BottomNavigationActivity

object ActivityRouter {

    /** The screen a container opens on once it is set up. */
    fun homeActivity(context: Context, containerIds: ContainerIds): Class<*> = BottomNavigationActivity::class.java
}
