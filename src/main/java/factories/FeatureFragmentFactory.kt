/*
 * Picks a fragment class from the feature's type, then gives it the container, feature id and
 * config through its arguments bundle.
 */
package factories

import android.app.Activity
import android.os.Bundle
import calendar.MyCalendarFragment
import chatbot.ChatBotFragment
import common.BaseFragment
import core.ContainerIds
import leaderboard.LeaderboardFragment
import models.FeatureEntry
import utils.BundleUtils

/** The fragment that shows a whole feature: the one its type has, else a plain feature fragment. */
object FeatureFragmentFactory {

    fun create(activity: Activity, containerIds: ContainerIds, feature: FeatureEntry, config: String?): BaseFragment {
        // Every type other than these three falls to a plain BaseFragment, and that includes the
        // empty string type() returns when no type is set.
        val fragment = when (feature.type()) {
            "chatbot" -> ChatBotFragment()
            "leaderboard" -> LeaderboardFragment()
            "my_calendar" -> MyCalendarFragment()
            else -> BaseFragment()
        }
        // The fragment reads these after it is created, and both feature_id and config may be
        // stored as null.
        fragment.arguments = Bundle().apply {
            BundleUtils.putContainerIds(this, containerIds)
            putString("feature_id", feature.id)
            putString("config", config)
        }
        return fragment
    }
}
