/*
 * Shows the set-targets screen for a worker as a modal activity. onCreate copies the feature id,
 * the period and the period label from the intent extras into fields. createSetTargetsFragment
 * then passes those fields on, together with the shared arguments. The fragment goes into the
 * container and also supplies the toolbar through ModalToolbarConfig. Resume events are forwarded
 * to the fragment, and going back closes the modal with a slide-down exit.
 */
package io.aida.plato.activities.workforce.target_ach_focus

import android.os.Bundle

import common.BaseFragment
import common.ModalToolbarConfig

import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

import targets.WorkerSetTargetsFragment

import utils.BundleUtils

class WorkerSetTargetsModalActivity : BaseActivity() {

    private lateinit var fragment: BaseFragment
    /**
     * These three fields are filled only in onCreate and are read by createSetTargetsFragment, so
     * they must be set before that call.
     */
    private var featureId: String? = null
    private var period: String? = null
    private var periodLabel: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes launching without extras throw. A missing key leaves its field null, and
        // that null is then passed to the fragment.
        intent.extras!!.run {
            featureId = getString("feature_id")
            period = getString("period")
            periodLabel = getString("period_label")
        }

        supportFragmentManager.beginTransaction().replace(
            R.id.container, createSetTargetsFragment().also { fragment = it }
        ).commit()
        // Depends on the fragment field, which also assigned just above; if this line ran before
        // the transaction line, the lateinit field would be uninitialized.
        setSupportActionBar(ModalToolbarConfig.of(fragment))

    }

    private fun createSetTargetsFragment(): BaseFragment {
        return WorkerSetTargetsFragment().apply {
            arguments = Bundle().apply {
                BundleUtils.putSharedArguments(this, sharedArguments)
                // Uses the fields captured from the intent extras rather than the arguments bundle
                // that the report hosts read.
                putString("feature_id", featureId)
                putString("period", period)
                putString("period_label", periodLabel)
            }
        }
    }

    override fun getMainContentLayoutId(): Int {
        return R.layout.activity_search_results_modal
    }

    override val toolbarTitle: String
        get() = "Set Targets"

    override fun doOnDestroy() {

    }

    override fun refreshData() {

    }

    override fun prepareData() {

    }

    override fun onResume() {
        super.onResume()
        // The field is set in onCreate, so it is always initialized by the time this forwarding
        // runs.
        fragment.onFragmentResume()
    }

    override fun goBack() {
        finish()
        overridePendingTransition(R.anim.dont_move, R.anim.slide_to_bottom)
    }
}
