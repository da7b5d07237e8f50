/*
 * Shows a worker's target and achievement screen as a modal activity. onCreate copies the feature
 * id, the period and the worker from the intent extras into fields. Those fields, plus the shared
 * arguments, go into the bundle of a WorkerTargetAchWorkforceFragment placed in the container. The
 * same fragment is passed to ModalToolbarConfig to provide the toolbar. Resume events go to the
 * fragment, and back navigation finishes the activity with a slide-down exit.
 */
package io.aida.plato.activities.workforce.target_ach_focus

import android.os.Bundle

import common.BaseFragment
import common.ModalToolbarConfig

import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

import targets.WorkerTargetAchWorkforceFragment

import utils.BundleUtils

class WorkerTargetAchWorkforceModalActivity : BaseActivity() {

    /**
     * Filled from the extras in onCreate before the fragment is created; each stays null if its
     * key is absent.
     */
    private var worker:String? = null
    private var period: String? = null
    private var featureId: String? = null
    private lateinit var fragment: BaseFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the activity was started without any extras, so callers must always
        // supply a bundle.
        intent.extras!!.run {
            featureId = getString("feature_id")
            period = getString("period")
            worker = getString("worker")
        }

        supportFragmentManager.beginTransaction().replace(
                R.id.container, createWorkforceFragment().also { fragment = it }
        ).commit()
        // This must come after the transaction line, because also assigns the lateinit fragment
        // field that is read here.
        setSupportActionBar(ModalToolbarConfig.of(fragment))

    }

    /**
     * Reads worker, featureId and period from the fields, so it is only correct after the extras
     * block in onCreate has run.
     */
    private fun createWorkforceFragment(): BaseFragment {
        return WorkerTargetAchWorkforceFragment().apply {
            arguments = Bundle().apply {
                BundleUtils.putSharedArguments(this, sharedArguments)
                putString("worker", worker)
                putString("feature_id", featureId)
                putString("period", period)
            }
        }
    }

    override fun getMainContentLayoutId(): Int {
        return R.layout.activity_search_results_modal
    }

    override val toolbarTitle: String
        get() = ""

    override fun doOnDestroy() {

    }

    override fun refreshData() {

    }

    override fun prepareData() {

    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume to the hosted fragment; onCreate has always set the field by this
        // point.
        fragment.onFragmentResume()
    }

    override fun goBack() {
        // Calling finish first lets the following override set this activity's exit animation to
        // the slide to the bottom.
        finish()
        overridePendingTransition(R.anim.dont_move, R.anim.slide_to_bottom)
    }
}
