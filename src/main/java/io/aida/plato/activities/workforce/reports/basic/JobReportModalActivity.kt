/*
 * Shows a single job report as a modal activity. onCreate reads the launch extras and then builds
 * a JobReportFragment. The fragment's bundle holds the shared arguments plus three values taken
 * from the activity arguments: the feature id, the report and the report id. The fragment is put
 * into the container and also kept in a field, so resume events can reach it. The back action
 * closes the modal with a slide-down exit.
 */
package io.aida.plato.activities.workforce.reports.basic

import android.os.Bundle

import common.BaseFragment

import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

import jobreport.JobReportFragment

import utils.BundleUtils

class JobReportModalActivity : BaseActivity() {
    /**
     * Assigned by also within onCreate, so it is always set before onResume reads it.
     */
    private lateinit var fragment: BaseFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to run before createJobReportFragment, which dereferences arguments with !! and
        // would throw if it were still null.
        initArguments(intent.extras)
        supportFragmentManager.beginTransaction().replace(
                R.id.container, createJobReportFragment().also { fragment = it }
        ).commit()
    }

    private fun createJobReportFragment(): BaseFragment {
        return JobReportFragment().apply {
            arguments = Bundle().apply {
                BundleUtils.putSharedArguments(this, sharedArguments)
                putString("feature_id", this@JobReportModalActivity.arguments!!.getString("feature_id"))
                // Each key is copied as a string; if the activity was started without a key, the
                // fragment receives null for it rather than failing.
                putString("job_report", this@JobReportModalActivity.arguments!!.getString("job_report"))
                putString("job_report_id", this@JobReportModalActivity.arguments!!.getString("job_report_id"))
            }
        }
    }

    override fun getMainContentLayoutId(): Int {
        return R.layout.activity_search_results_modal
    }

    override val toolbarTitle: String
        get() = "Report"

    override fun doOnDestroy() {

    }

    override fun refreshData() {

    }

    override fun prepareData() {

    }

    override fun onResume() {
        super.onResume()
        // Forwards the activity's resume to the hosted fragment, whose own hook is not driven by
        // this activity otherwise.
        fragment.onFragmentResume()
    }

    override fun goBack() {
        // The animation override follows finish so that it replaces the default exit transition
        // with the slide to the bottom.
        finish()
        overridePendingTransition(R.anim.dont_move, R.anim.slide_to_bottom)
    }
}
