/*
 * Hosts a venue map screen in a single fragment container. onCreate reads the venue map id, an
 * optional location JSON, the feature id and extra data from the launching intent, then builds a
 * VenueMapFragment with those as arguments and installs it. The created fragment is kept in
 * contentFragment so onResume can pass the resume on to it, and finishWithAnimation slides the
 * screen downward as it closes.
 */
package io.aida.plato.activities.venue_maps

import models.GeoLocation
import utils.BundleUtils
import parsers.IdParser
import android.os.Bundle
import common.BaseFragment
import common.FeatureItemFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import venuemaps.VenueMapFragment

class VenueMapModalActivity : BaseActivity() {

    override fun layoutResId() = R.layout.fragment_container

    private lateinit var venueMapId: String

    private lateinit var contentFragment: BaseFragment

    private var location: GeoLocation? = null
    private var featureId: String? = null
    private var additionalData: String? = null

    override fun screenTitle(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // The !! makes a missing "venue_map_id" extra throw at launch, while the other extras stay
        // optional and may be null.
        venueMapId = extras?.getString("venue_map_id")!!
        val locationData = extras?.getString("location")
        // location is built only when the "location" extra is present, and it is later passed on
        // to the fragment through its toString().
        location = locationData?.let {
            GeoLocation(IdParser.parseJson(it))
        }
        featureId = extras?.getString("feature_id")
        additionalData = extras?.getString("additional_data")

        // contentFragment is assigned inside apply before commit, so it is already set when
        // onResume reads it.
        supportFragmentManager.beginTransaction()
                .replace(R.id.content, createVenueMapFragment().apply { contentFragment = this })
                .commit()
    }

    override fun onResume() {
        super.onResume()
        contentFragment.onResumeContent()
    }

    private fun createVenueMapFragment(): FeatureItemFragment {
        val venueMapFragment = VenueMapFragment()

        val args = Bundle()
        BundleUtils.putAppContainer(args, appContainer())
        args.putString("feature_id", featureId)
        args.putString("venue_map_id", venueMapId)
        // The same id is passed under both "venue_map_id" and "item_id".
        args.putString("item_id", venueMapId)
        args.putString("additional_data", additionalData)

        // When no location was supplied, no "location" argument is added at all.
        location?.let {
            args.putString("location", it.toString())
        }

        venueMapFragment.arguments = args

        return venueMapFragment
    }

    override fun onDataReady() = Unit

    override fun finishWithAnimation() {
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down)
    }

    override fun setUpViews() = Unit
    override fun setUpListeners() = Unit
}
