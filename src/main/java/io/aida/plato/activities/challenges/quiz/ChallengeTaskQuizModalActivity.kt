/*
 * Hosts a challenge task quiz inside the shared modal layout. onCreate reads the "challenge_task"
 * and "challenge" JSON strings from the launching intent and parses them into models, then builds
 * the quiz fragment and swaps it into the modal container. The fragment gets both models turned
 * back into strings with toString, along with the common modal arguments and the feature id.
 * onResume asks the fragment to refresh every time the screen returns, and closing the screen
 * slides it out to the right.
 */
package io.aida.plato.activities.challenges.quiz

import models.Challenge
import models.ChallengeTask
import utils.BundleUtils
import parsers.IdParser
import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import quiz.ChallengeTaskQuizFragment

class ChallengeTaskQuizModalActivity : BaseActivity() {
    override fun getActivityTitle(): String? {
        // The title comes from the parsed task, so it depends on onCreate having set challengeTask
        // first; otherwise the !! throws.
        return challengeTask!!.title
    }

    override fun onPrepare() {

    }

    override fun onFinishLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modal
    }

    override fun onRefreshData() {
    }

    override fun finishWithAnimation() {
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.view_slide_out_right)
    }

    private var fragment: BaseFragment? = null
    private var challengeTask: ChallengeTask? = null
    private var challenge: Challenge? = null

    private fun createFragment(): BaseFragment {
        val taskQuizFragment = ChallengeTaskQuizFragment()

        val args = Bundle()
        BundleUtils.addCommonArgs(args, modalArgs)
        args.putString("challenge_task", challengeTask!!.toString())
        args.putString("challenge", challenge!!.toString())
        // feature_id is read from getArgs(), not from the intent bundle parsed in onCreate, so
        // getArgs() must be non-null here or the !! throws.
        args.putString("feature_id", getArgs()!!.getString("feature_id"))
        taskQuizFragment.setArguments(args)

        return taskQuizFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras!!

        // Both extras are required: a missing extras bundle or a missing key throws at the !!.
        val taskJsonString = bundle.getString("challenge_task")!!
        val taskJsonObject = IdParser.parseJson(taskJsonString)
        this.challengeTask = ChallengeTask(taskJsonObject)

        val jsonString = bundle.getString("challenge")!!
        val jsonObject = IdParser.parseJson(jsonString)
        this.challenge = Challenge(jsonObject)

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // The fragment is built only after both models are parsed, because createFragment writes
        // them into its arguments.
        fragment = createFragment()
        transaction
                .replace(R.id.layout_modalFragment, fragment!!)
                .commit()


    }

    override fun onResume() {
        super.onResume()
        // This runs each time the activity returns to the foreground, so the quiz reloads its data
        // on every return.
        fragment!!.refreshData()
    }
}
