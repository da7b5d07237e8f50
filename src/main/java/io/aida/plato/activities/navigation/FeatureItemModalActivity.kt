/*
 * Shows one item of a feature in a modal screen. onCreate reads the extras, looks the feature up
 * by id in the user profile, and asks FeatureItemFragmentFactory for a fragment built from that
 * feature, the required item id, an optional forced feature type and extra data. The fragment goes
 * into fragment_container, and the toolbar config and title come from it. If the feature is
 * unknown, the activity finishes. onResume refreshes the fragment on every return.
 */
package io.aida.plato.activities.navigation

import android.os.Bundle
import factories.FeatureItemFragmentFactory
import io.aida.plato.R
import models.FeatureEntry
import common.FeatureItemFragment
import common.ModalToolbarConfig

class FeatureItemModalActivity : BaseActivity() {

    /**
     * Assigned only after the feature resolves, so it stays null on the finishing path and
     * onResume reaches it through a safe call.
     */
    private var fragment: FeatureItemFragment? = null

    private var feature: FeatureEntry? = null

    private var forceTitle: String? = null

    override fun getScreenTitle(): String {
        // Title precedence: with force_title "Agenda" the result is "Agenda"; without it, a
        // feature named "Speakers" gives "Speakers"; with neither, the result is "".
        return forceTitle ?: feature?.name ?: ""
    }

    override fun onLoad() {
    }

    override fun onUnload() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_container
    }

    override fun onReset() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras!!
        val featureId = extras.getString("feature_id")
        // item_id is required, and checkNotNull throws IllegalStateException when the extra is
        // absent.
        val itemId = checkNotNull(extras.getString("item_id"))
        val forceFeatureType = extras.getString("force_feature_type")
        val additionalData = extras.getString("additional_data")
        
        forceTitle = extras.getString("force_title")

        // A null lookup result means the id matches no feature in this user's profile.
        feature = appContainer().userComponent(this).userProfile()
                .getFeature(featureId!!)

        if (feature != null) {

            val ft = supportFragmentManager.beginTransaction()
            fragment = FeatureItemFragmentFactory.create(this, appContainer(),
                    feature!!, itemId, forceFeatureType, additionalData)

            if (fragment != null) {
                ft.replace(R.id.fragment_container, fragment!!).commit()
                // The toolbar config is built from the fragment, so this runs after the fragment
                // exists; setTitle follows so forceTitle is already read from the extras.
                toolbarConfig = ModalToolbarConfig.create(fragment!!)
                setTitle(getScreenTitle())
            } else {
                finish()
            }

        } else {
            finish()
        }
       
    }

    override fun onResume() {
        super.onResume()
        if (feature != null) {
            fragment?.refresh()
        }
    }

}
