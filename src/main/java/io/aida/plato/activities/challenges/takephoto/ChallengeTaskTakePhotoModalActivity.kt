/*
 * Hosts a challenge task photo step inside the shared modal layout. onCreate parses the
 * "challenge_task" and "challenge" JSON extras into models, then builds the photo fragment and
 * places it in the modal container. The fragment gets both models as strings, along with the
 * common modal arguments and the feature id. Results from activities started by this screen are
 * passed to that fragment. onResume refreshes the fragment each time the screen comes back.
 */
package io.aida.plato.activities.challenges.takephoto

import models.Challenge
import models.ChallengeTask
import utils.BundleUtils
import parsers.IdParser
import android.content.Intent
import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import takephoto.TakePhotoFragment

class ChallengeTaskTakePhotoModalActivity : BaseActivity() {
    private var fragment: BaseFragment? = null
    private var challengeTask: ChallengeTask? = null
    private var challenge: Challenge? = null

    override fun getActivityTitle(): String? {
        // The title is read from the parsed task, so it is valid only after onCreate has assigned
        // challengeTask.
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

    private fun createFragment(): BaseFragment {
        val taskTakePhotoFragment = TakePhotoFragment()

        val args = Bundle()
        BundleUtils.addCommonArgs(args, modalArgs)
        args.putString("challenge_task", challengeTask!!.toString())
        args.putString("challenge", challenge!!.toString())
        // feature_id comes from getArgs() rather than from the intent extras used in onCreate, so
        // getArgs() must be non-null at this point.
        args.putString("feature_id", getArgs()!!.getString("feature_id"))
        taskTakePhotoFragment.setArguments(args)

        return taskTakePhotoFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras!!

        // A missing extras bundle, or a missing "challenge_task" or "challenge" key, throws at the
        // !! before any fragment exists.
        val taskJsonString = bundle.getString("challenge_task")!!
        val taskJsonObject = IdParser.parseJson(taskJsonString)
        this.challengeTask = ChallengeTask(taskJsonObject)

        val jsonString = bundle.getString("challenge")!!
        val jsonObject = IdParser.parseJson(jsonString)
        this.challenge = Challenge(jsonObject)

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // The fragment is created after both models are set, because createFragment serialises
        // them into its arguments.
        fragment = createFragment()
        transaction
                .replace(R.id.layout_modalFragment, fragment!!)
                .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result goes to the fragment first and to the base handling second. The !! means a
        // result that arrives before onCreate has set the fragment would throw.
        fragment!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // The fragment reloads its data on every resume, including when the screen returns from an
        // activity it started.
        fragment!!.refreshData()
    }
}
