/*
 * Shows the customer report selection screen as a modal activity. onCreate first reads the launch
 * extras, then builds one selection fragment and places it in the container. That fragment gets
 * the shared arguments and the feature id. The same fragment is kept in a field so that onResume
 * can pass resume events on to it. Going back closes the modal with a slide-down exit.
 */
package io.aida.plato.activities.workforce.reports

import android.os.Bundle

import common.BaseFragment

import customerreport.CustomerReportSelectionFragment

import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

import utils.BundleUtils

class CustomerReportSelectionModalActivity : BaseActivity() {

    /**
     * Set inside onCreate through also, before the transaction is committed; onResume always runs
     * after onCreate, so it never sees this lateinit field uninitialized.
     */
    private lateinit var fragment: BaseFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments(intent.extras)
        supportFragmentManager.beginTransaction().replace(
                R.id.container, createSelectionFragment().also { fragment = it }
        ).commit()
    }

    private fun createSelectionFragment(): BaseFragment {
        return CustomerReportSelectionFragment().apply {
            arguments = Bundle().apply {
                BundleUtils.putSharedArguments(this, sharedArguments)
                // The !! throws if arguments is still null at this point, which is why
                // initArguments runs first in onCreate; a missing feature_id key simply passes
                // null along.
                putString("feature_id", this@CustomerReportSelectionModalActivity.arguments!!.getString("feature_id"))
            }
        }
    }

    override fun getMainContentLayoutId(): Int {
        return R.layout.activity_search_results_modal
    }

    override val toolbarTitle: String
        get() = "Select Report"

    override fun doOnDestroy() {

    }

    override fun refreshData() {

    }

    override fun prepareData() {

    }

    override fun onResume() {
        super.onResume()
        fragment.onFragmentResume()
    }

    /**
     * finish must be called before overridePendingTransition so that the slide-to-bottom animation
     * applies to this activity's exit.
     */
    override fun goBack() {
        finish()
        overridePendingTransition(R.anim.dont_move, R.anim.slide_to_bottom)
    }
}
