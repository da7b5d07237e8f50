/*
 * Hosts a job rating screen titled "Rate" in a modal container. onCreate stores the intent extras
 * and installs a CustomerJobRatingFragment, keeping it in contentFragment so onResume can pass the
 * resume on to it. The feature id, job JSON and job id are copied unchanged from the intent extras
 * into the fragment arguments, and any absent string extra is passed on as null. Closing slides
 * the screen downward.
 */
package io.aida.plato.activities.workforce

import utils.BundleUtils
import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import jobs.CustomerJobRatingFragment

class CustomerJobRatingModalActivity : BaseActivity() {

    override fun layoutResId() = R.layout.fragment_container

    private lateinit var contentFragment: BaseFragment

    override fun screenTitle(): String {
        return "Rate"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storeExtras(intent.extras)

        supportFragmentManager.beginTransaction()
                .replace(R.id.content, createCustomerJobRatingFragment()
                        .apply { contentFragment = this })
                .commit()
    }

    override fun onResume() {
        super.onResume()
        contentFragment.onResumeContent()
    }

    override fun onDataReady() = Unit

    private fun createCustomerJobRatingFragment(): BaseFragment {
        val jobRatingFragment = CustomerJobRatingFragment()
        val args = Bundle()
        BundleUtils.putAppContainer(args, appContainer())
        // Each extras()!! throws if extras() gives null, so storeExtras must have run first in
        // onCreate.
        args.putString("feature_id", extras()!!.getString("feature_id"))
        args.putString("job", extras()!!.getString("job"))
        args.putString("job_id", extras()!!.getString("job_id"))
        jobRatingFragment.arguments = args
        return jobRatingFragment
    }

    override fun finishWithAnimation() {
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down)
    }

    override fun setUpViews() = Unit
    override fun setUpListeners() = Unit
}
