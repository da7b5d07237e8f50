package app

import android.content.Context
import core.ContainerIds

/** What the app keeps per container beside its session: when a rating was last asked for, the badges seen. */
object AppPreferences {

    private fun preferences(context: Context, containerIds: ContainerIds) =
        context.getSharedPreferences("app_" + containerIds.organisationId, Context.MODE_PRIVATE)

    fun lastRatingTime(context: Context, containerIds: ContainerIds) =
        preferences(context, containerIds).getLong("last_rating_time", 0)

    fun setLastRatingTime(context: Context, containerIds: ContainerIds, time: Long) =
        preferences(context, containerIds).edit().putLong("last_rating_time", time).apply()

    fun isBadgeSeen(context: Context, containerIds: ContainerIds, badge: String) =
        preferences(context, containerIds).getBoolean("seen_$badge", false)

    fun setBadgeSeen(context: Context, containerIds: ContainerIds, badge: String) =
        preferences(context, containerIds).edit().putBoolean("seen_$badge", true).apply()
}
