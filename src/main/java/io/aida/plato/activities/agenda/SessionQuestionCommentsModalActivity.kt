/*
 * Shows the answers for a session question as a modal, titled with the translated
 * session.labels.answers label. onCreate copies type, identity and feature_id from the intent
 * extras into fields. createFragment then builds a SessionQuestionCommentsFragment whose arguments
 * combine those fields with session_question, session and votable read through args(). The
 * fragment field is assigned inside createFragment and again by onCreate from its return value,
 * and onResume forwards onResumeUi to it.
 */
package io.aida.plato.activities.agenda

import android.os.Bundle
import sessions.SessionQuestionCommentsFragment
import common.BaseFragment
import ui.LocalizationHelper
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

class SessionQuestionCommentsModalActivity : BaseActivity() {

    private var fragment: BaseFragment? = null
    /**
     * Set from the intent extras in onCreate before createFragment reads it; null when that extra
     * is absent, and the null is then stored in the bundle as is.
     */
    private var type: String? = null
    private var featureId: String? = null
    private var identity: String? = null
    override fun getLayoutResId(): Int {
        return R.layout.fr_base_content
    }

    override fun getScreenTitle(): String {
        return LocalizationHelper.translate(context(),"session.labels.answers")
    }

    override fun onRefresh() {

    }

    override fun onResumeUi() {

    }

    override fun onRetry() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the activity was started without any extras.
        val extras = intent.extras!!

        type = extras.getString("type")
        identity = extras.getString("identity")
        featureId = extras.getString("feature_id")
        val fragmentManager = supportFragmentManager
        val t = fragmentManager.beginTransaction()
        fragment = createFragment()
        t.replace(R.id.content, fragment!!).commit()
    }


    private fun createFragment(): BaseFragment {

        // Assigns the field rather than a local, so the instance returned is the same one onCreate
        // stores again.
        fragment = SessionQuestionCommentsFragment()

        val bundle = Bundle()
        BundleUtils.addBaseArgs(bundle, appComponent())
        bundle.putString("session_question", args()!!.getString("session_question"))
        bundle.putString("session", args()!!.getString("session"))
        bundle.putString("identity", identity)
        bundle.putString("type", type)
        bundle.putString("feature_id", featureId)
        // votable is false when args() lacks the key.
        bundle.putBoolean("votable", args()!!.getBoolean("votable", false))
        fragment!!.arguments = bundle

        return fragment!!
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
