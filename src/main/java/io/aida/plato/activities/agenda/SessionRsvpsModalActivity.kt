/*
 * Shows a session's RSVPs as a modal. onCreate passes the intent extras to loadExtras. It then
 * builds a SessionRsvpsFragment with session and feature_id from args() plus the BundleUtils base
 * arguments, and places it in R.id.content. The title is the title value from args(), empty when
 * absent, and the kept fragment reference gets onResumeUi on each resume.
 */
package io.aida.plato.activities.agenda

import android.os.Bundle
import sessions.SessionRsvpsFragment
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

/**
 * Modal screen hosting the RSVPs of a session
 */

class SessionRsvpsModalActivity : BaseActivity() {

    private var fragment: BaseFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.fr_base_content
    }


    override fun getScreenTitle(): String {
        return args()!!.getString("title", "")
    }

    override fun onRefresh() {

    }


    override fun onResumeUi() {

    }

    override fun onRetry() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before createFragment, which reads session and feature_id through args().
        loadExtras(intent.extras)
        val fragmentManager = supportFragmentManager
        val t = fragmentManager.beginTransaction()
        fragment = createFragment()
        t.replace(R.id.content, fragment!!).commit()
    }

    private fun createFragment(): BaseFragment {

        val fragment = SessionRsvpsFragment()

        val bundle = Bundle()
        BundleUtils.addBaseArgs(bundle, appComponent())
        bundle.putString("session", args()!!.getString("session"))
        // An absent feature_id stores null in the bundle instead of failing, since getString
        // returns null for missing keys.
        bundle.putString("feature_id", args()!!.getString("feature_id"))

        fragment.arguments = bundle

        return fragment
    }

    override fun onResume() {
        super.onResume()
        fragment!!.onResumeUi()
    }

    override fun finishWithTransition() {
        finish()
        // Applied after finish() so the screen leaves with activity_in and activity_out_down.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out_down)
    }

}
