/*
 * Shows a session's notes as a modal. onCreate passes the intent extras to loadExtras. It then
 * builds a SessionNotesFragment carrying the session and feature_id values read through args(),
 * plus the base arguments, and places it in R.id.content. The title also comes from args(). The
 * kept fragment reference receives onResumeUi on every resume and every onActivityResult delivered
 * to this activity.
 */
package io.aida.plato.activities.agenda

import android.content.Intent
import android.os.Bundle
import sessions.SessionNotesFragment
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

/**
 * Modal screen hosting the notes of a session
 */

class SessionNotesModalActivity : BaseActivity() {

    private var fragment: BaseFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.fr_base_content
    }


    override fun getScreenTitle(): String {
        // Falls back to an empty title when args() has no title key.
        return args()!!.getString("title", "")
    }

    override fun onRefresh() {

    }


    override fun onResumeUi() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after the superclass call; depends on onCreate having assigned fragment first.
        fragment!!.onActivityResult(requestCode, resultCode, data)
    }


    override fun onRetry() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before createFragment, and the args() reads that build the fragment's bundle come
        // after it.
        loadExtras(intent.extras)
        val fragmentManager = supportFragmentManager
        val t = fragmentManager.beginTransaction()
        fragment = createFragment()
        t.replace(R.id.content, fragment!!).commit()
    }

    private fun createFragment(): BaseFragment {

        val fragment = SessionNotesFragment()

        val bundle = Bundle()
        BundleUtils.addBaseArgs(bundle, appComponent())
        // The session value is handed on as the same string found under session in args().
        bundle.putString("session", args()!!.getString("session"))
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
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out_down)
    }

}
