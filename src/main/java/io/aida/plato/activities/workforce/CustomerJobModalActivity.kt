/*
 * Shows a customer's job in a modal container. onCreate stores the intent extras and reads the
 * feature id. It looks that feature up in the user profile from JobRepositoryProvider and builds a
 * JobPresenter from its job data. It then installs a CustomerJobFragment with the feature id, item
 * JSON and item id as arguments. The installed fragment is kept in contentFragment, which both the
 * toolbar config and onResume depend on.
 */
package io.aida.plato.activities.workforce

import repository.JobRepositoryProvider
import utils.BundleUtils
import android.os.Bundle
import common.BaseFragment
import common.ModalToolbarConfig
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import jobs.CustomerJobFragment
import jobs.JobPresenter

class CustomerJobModalActivity : BaseActivity() {

    override fun layoutResId() = R.layout.fragment_container

    private lateinit var contentFragment: BaseFragment

    private var featureId: String? = null

    private lateinit var jobPresenter: JobPresenter

    override fun screenTitle(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // storeExtras is called before every extras() use in this class, including those in
        // createCustomerJobFragment.
        storeExtras(intent.extras)
        featureId = extras()!!.getString("feature_id")

        val userProfile = JobRepositoryProvider(this, appContainer())
                .provideUserProfile()
        // Both !! throw if the "feature_id" extra is absent or the profile holds no feature with
        // that id.
        val feature = userProfile.findFeature(featureId!!)!!
        val jobData = feature.jobData()
        jobPresenter = JobPresenter(jobData)

        supportFragmentManager.beginTransaction()
                .replace(R.id.content, createCustomerJobFragment()
                        .apply { contentFragment = this })
                .commit()

        // This comes after the transaction block, so contentFragment is already assigned when the
        // toolbar config is created from it.
        setToolbarConfig(
                ModalToolbarConfig.create(contentFragment))
    }

    override fun onResume() {
        super.onResume()
        contentFragment.onResumeContent()
    }

    override fun onDataReady() = Unit

    private fun createCustomerJobFragment(): BaseFragment {
        val jobFragment = CustomerJobFragment()
        val args = Bundle()
        BundleUtils.putAppContainer(args, appContainer())
        args.putString("feature_id", featureId)
        args.putString("item",
                extras()!!.getString("item"))
        args.putString("item_id",
                extras()!!.getString("item_id"))
        jobFragment.arguments = args
        return jobFragment
    }

    override fun finishWithAnimation() {
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down)
    }

    override fun setUpViews() = Unit
    override fun setUpListeners() = Unit
}
