/*
 * Shows a challenge as a modal. onCreate turns the challenge extra into a Challenge via
 * IdParser.parseJson. It then gives a ChallengeFragment that challenge's toString() form,
 * feature_id from args() and the base arguments. The parsed challenge also supplies the screen
 * title, and the fragment receives onResumeUi on each resume.
 */
package io.aida.plato.activities.challenges

import models.Challenge
import parsers.IdParser
import android.os.Bundle
import challenges.ChallengeFragment
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

/**
 * Activity showing a challenge in a modal screen
 */

class ChallengeModalActivity : BaseActivity() {


    private var challenge: Challenge? = null
    private var fragment: BaseFragment? = null
    override fun getLayoutResId(): Int {
        return R.layout.fr_base_content
    }

    override fun getScreenTitle(): String {
        // Relies on onCreate having set challenge; !! throws if the title is requested before
        // that.
        return challenge!!.title
    }

    override fun onRefresh() {

    }

    override fun onResumeUi() {

    }

    override fun onRetry() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras!!

        // An absent challenge extra throws at the !! before any fragment is built.
        challenge = Challenge(IdParser.parseJson(extras.getString("challenge")!!))

        val fragmentManager = supportFragmentManager
        val t = fragmentManager.beginTransaction()

        fragment = ChallengeFragment()

        val bundle = Bundle()
        BundleUtils.addBaseArgs(bundle, appComponent())
        // The fragment receives the challenge as produced by toString(), not the original extra
        // string.
        bundle.putString("challenge", challenge!!.toString())
        bundle.putString("feature_id", args()!!.getString("feature_id"))

        fragment?.arguments = bundle

        t.replace(R.id.content, fragment!!).commit()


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
