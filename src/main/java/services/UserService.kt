package services

import android.app.Activity
import core.ContainerIds

/** The user's logins against the backend, for one container. */
class UserService(private val activity: Activity, private val containerIds: ContainerIds)
