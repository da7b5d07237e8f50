/*
 * A FeatureItemFragment with no members of its own; all its behaviour comes from that class.
 */
package venuemaps

import common.FeatureItemFragment

class VenueMapFragment : FeatureItemFragment()
