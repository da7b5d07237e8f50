/*
 * Shows one task of a challenge as a modal. onCreate parses both the challenge_task and challenge
 * extras with IdParser.parseJson into a ChallengeTask and a Challenge. It then passes their
 * toString() forms, feature_id from args() and the base arguments to a ChallengeTaskFragment
 * placed in R.id.content. The task supplies the title, and the fragment gets onResumeUi on every
 * resume.
 */
package io.aida.plato.activities.challenges

import models.Challenge
import models.ChallengeTask
import parsers.IdParser
import android.os.Bundle
import challenges.ChallengeTaskFragment
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

/**
 * Activity showing a challenge task in a modal screen
 */

class ChallengeTaskModalActivity : BaseActivity() {


    private var task: ChallengeTask? = null
    private var challenge: Challenge? = null
    private var fragment: BaseFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.fr_base_content
    }

    override fun getScreenTitle(): String {
        // Title comes from the task, not the challenge; task is set in onCreate.
        return task!!.title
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

        // The task is parsed first; either extra being absent throws at its !! and no fragment is
        // added.
        task = ChallengeTask(IdParser.parseJson(extras.getString("challenge_task")!!))

        challenge = Challenge(IdParser.parseJson(extras.getString("challenge")!!))

        val fragmentManager = supportFragmentManager
        val t = fragmentManager.beginTransaction()

        fragment = ChallengeTaskFragment()

        val bundle = Bundle()
        BundleUtils.addBaseArgs(bundle, appComponent())
        bundle.putString("challenge_task", task!!.toString())
        bundle.putString("challenge", challenge!!.toString())
        // feature_id is read through args(), while the two parsed values come straight from the
        // intent extras.
        bundle.putString("feature_id", args()!!.getString("feature_id"))

        fragment?.arguments = bundle

        t.replace(R.id.content, fragment!!).commit()


    }

    override fun onResume() {
        super.onResume()
        // fragment is assigned in onCreate, which runs before onResume, so the !! finds it set.
        fragment!!.onResumeUi()
    }

    override fun finishWithTransition() {
        finish()
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out_down)
    }
}
