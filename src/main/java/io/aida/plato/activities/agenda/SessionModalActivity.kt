/*
 * Shows one session in a modal screen, found through the user profile by its feature_id. onCreate
 * reads the intent extras and resolves the session with findFeature. Only when a session is found
 * does it build a SessionFragment with the session id, item_id and both filter flags, and place it
 * in R.id.content; otherwise the activity finishes at once. The session field drives both the
 * title and whether onResume forwards onResumeUi to the fragment.
 */
package io.aida.plato.activities.agenda

import models.FeatureEntry
import android.os.Bundle
import sessions.SessionFragment
import common.FeatureItemFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

/**
 * Activity showing a session in a modal screen
 */

class SessionModalActivity : BaseActivity() {


    /**
     * Null until onCreate finds the feature, and stays null when findFeature returns nothing; the
     * title is then empty and onResume skips the fragment.
     */
    private var session: FeatureEntry? = null
    private var fragment: FeatureItemFragment? = null
    override fun getLayoutResId(): Int {
        return R.layout.fr_base_content
    }

    /**
     * Returns the resolved session's name, which must be non-null then or the !! throws.
     */
    override fun getScreenTitle(): String {

        if (session != null) {
            return session!!.name!!
        } else {
            return ""
        }

    }

    override fun onRefresh() {

    }

    override fun onResumeUi() {

    }

    override fun onRetry() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras

        val featureId = extras!!.getString("feature_id")
        val itemId = extras.getString("item_id")!!
        // getBoolean yields false for an absent extra, so both filters default to off.
        val ownSessions = extras.getBoolean("show_only_my_sessions")
        val seatsLeft = extras.getBoolean("show_only_sessions_with_seats_left")

        val userProfile = appComponent().forContext(this).userProfile()
        session = userProfile.findFeature(featureId!!)

        if (session != null) {

            val fragmentManager = supportFragmentManager
            val t = fragmentManager.beginTransaction()

            fragment = SessionFragment()

            val bundle = Bundle()
            BundleUtils.addBaseArgs(bundle, appComponent())
            // Passes the id of the resolved session rather than the raw featureId extra.
            bundle.putString("feature_id", session!!.id)
            bundle.putString("item_id", itemId)
            bundle.putBoolean("show_only_my_sessions", ownSessions)
            bundle.putBoolean("show_only_sessions_with_seats_left", seatsLeft)

            fragment?.arguments = bundle

            if (fragment != null) {
                t.replace(R.id.content, fragment!!).commit()
                // Set only after the session is known, so getScreenTitle returns its name here
                // rather than an empty string.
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
        // fragment is assigned only on the path where session was found, so this check keeps the
        // !! from throwing.
        if (session != null) {
            fragment!!.onResumeUi()
        }
    }
}
