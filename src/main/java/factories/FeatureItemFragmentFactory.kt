/*
 * Chooses the item fragment from the forced type when one is given, otherwise from the feature's
 * type. It then passes the container, feature, item and extra data in the arguments.
 */
package factories

import android.app.Activity
import android.os.Bundle
import common.FeatureItemFragment
import core.ContainerIds
import models.FeatureEntry
import sessions.SessionFragment
import utils.BundleUtils
import venuemaps.VenueMapFragment

/** The fragment that shows one item of a feature, by the feature's type or the forced one. */
object FeatureItemFragmentFactory {

    fun create(activity: Activity, containerIds: ContainerIds, feature: FeatureEntry, itemId: String,
               forceFeatureType: String?, additionalData: String?): FeatureItemFragment {
        // A non-null forced type wins even when it is empty. Forcing "agenda" on a venue_map
        // feature yields a SessionFragment, and an empty forced type yields a plain
        // FeatureItemFragment.
        val fragment = when (forceFeatureType ?: feature.type()) {
            "agenda" -> SessionFragment()
            "venue_map" -> VenueMapFragment()
            else -> FeatureItemFragment()
        }
        fragment.arguments = Bundle().apply {
            BundleUtils.putContainerIds(this, containerIds)
            putString("feature_id", feature.id)
            putString("item_id", itemId)
            putString("additional_data", additionalData)
        }
        return fragment
    }
}
