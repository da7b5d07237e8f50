/*
 * Shows a job report through JobReportExcelFragment as a modal activity. The steps match the basic
 * report host: onCreate reads the launch extras and fills a bundle with the shared arguments. The
 * bundle also gets the feature id, the report and the report id, and then the fragment is placed
 * in the container. The fragment is kept in a field so onResume can forward to it. Going back
 * finishes the activity with a slide-down exit.
 */
package io.aida.plato.activities.workforce.reports.excel

import android.os.Bundle

import common.BaseFragment

import excelreport.JobReportExcelFragment

import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

import utils.BundleUtils

class JobReportModalActivity : BaseActivity() {
    /**
     * Filled during onCreate through also; lateinit is safe here because onResume always comes
     * after onCreate.
     */
    private lateinit var fragment: BaseFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments(intent.extras)
        supportFragmentManager.beginTransaction().replace(
                R.id.container, createExcelReportFragment().also { fragment = it }
        ).commit()
    }

    private fun createExcelReportFragment(): BaseFragment {
        // Builds a new fragment each time this is called; onCreate calls it once, so the container
        // holds exactly one instance.
        return JobReportExcelFragment().apply {
            arguments = Bundle().apply {
                BundleUtils.putSharedArguments(this, sharedArguments)
                putString("feature_id", this@JobReportModalActivity.arguments!!.getString("feature_id"))
                putString("job_report", this@JobReportModalActivity.arguments!!.getString("job_report"))
                // All three values come from the activity arguments with !!, so a null arguments
                // bundle fails here; absent keys just pass null along.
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
        // Lets the hosted fragment react each time the modal comes back to the foreground.
        fragment.onFragmentResume()
    }

    override fun goBack() {
        // Must follow finish so that the pending transition used is the slide to the bottom rather
        // than the default.
        finish()
        overridePendingTransition(R.anim.dont_move, R.anim.slide_to_bottom)
    }
}
