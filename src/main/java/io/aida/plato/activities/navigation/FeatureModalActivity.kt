/*
 * Hosts a whole feature in a modal screen. onCreate reads feature_id and an optional config
 * string; when config is given, IdParser parses it and its "title" overrides the feature name. The
 * feature is looked up in the user profile, and the activity finishes if it is missing. Otherwise
 * FeatureFragmentFactory builds the fragment from the feature and config, and the fragment goes
 * into fragment_container. The title is then fixed, and the toolbar config is derived from the
 * fragment. The toolbar config is rebuilt on each FeatureUpdatedEvent. Activity results are passed
 * to the fragment, and each resume refreshes it.
 */
package io.aida.plato.activities.navigation

import android.content.Intent
import android.os.Bundle
import events.FeatureUpdatedEvent
import factories.FeatureFragmentFactory
import io.aida.plato.R
import models.FeatureEntry
import parsers.IdParser
import common.BaseFragment
import common.ModalToolbarConfig

class FeatureModalActivity : BaseActivity() {

    private var fragment: BaseFragment? = null

    private var feature: FeatureEntry? = null

    private var forceTitle: String? = null

    override fun getScreenTitle(): String {
        // A forced title from config wins; otherwise the feature's name is used.
        return forceTitle ?: feature!!.name!!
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The hosted fragment receives the result before the base class handles it.
        fragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras!!
        val featureId = extras.getString("feature_id")
        val config = extras.getString("config")

        if (config != null) {
            // Only the parsed "title" key is used here; the full config string still goes to the
            // factory below.
            forceTitle = IdParser.parse(config).getString("title")
        }

        feature = appContainer().userComponent(this).userProfile()
                .getFeature(featureId!!)

        if (feature != null) {

            val ft = supportFragmentManager.beginTransaction()

            fragment = FeatureFragmentFactory.create(this, appContainer(), feature!!, config)

            ft.replace(R.id.fragment_container, fragment!!).commit()

            // keep the resolved title
            forceTitle = getScreenTitle()
            // The config reflects the fragment's state when it is built, so onEvent rebuilds it
            // later.
            toolbarConfig = ModalToolbarConfig.create(fragment!!)

        } else {
            finish()
        }

    }

    /**
     * On a FeatureUpdatedEvent the toolbar config is recreated from the current fragment; the
     * guard skips this when no fragment was created.
     */
    fun onEvent(event: FeatureUpdatedEvent) {
        if (fragment != null) {
            toolbarConfig = ModalToolbarConfig.create(fragment!!)
        }
    }

    override fun onResume() {
        super.onResume()
        fragment!!.refresh()
    }
}
