/*
 * Hosts the form for editing a job's additional fields in a modal container. onCreate stores the
 * intent extras and takes the screen title from them. It then installs an
 * EditAdditionalJobFieldsFragment built from the feature id, job, customer flag, job transition
 * and store-selection flag. The fragment is kept in contentFragment, so resume events and activity
 * results both reach it.
 */
package io.aida.plato.activities.workforce

import utils.BundleUtils
import android.content.Intent
import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import jobs.EditAdditionalJobFieldsFragment

class EditAdditionalJobFieldsActivity : BaseActivity()  {

    override fun layoutResId() = R.layout.fragment_container

    private lateinit var contentFragment: BaseFragment

    private var title: String? = null

    override fun screenTitle(): String {
        // title is set in onCreate, falling back to an empty string when there is no "title"
        // extra, so this only throws if called before onCreate.
        return title!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storeExtras(intent.extras)
        title = extras()!!.getString("title", "")

        supportFragmentManager.beginTransaction()
                .replace(R.id.content, createEditAdditionalJobFieldsFragment()
                        .apply { contentFragment = this })
                .commit()
    }

    override fun onResume() {
        super.onResume()
        contentFragment.onResumeContent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The fragment sees the result before the base class handles it.
        contentFragment.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDataReady() = Unit

    private fun createEditAdditionalJobFieldsFragment(): BaseFragment {
        val jobFragment = EditAdditionalJobFieldsFragment()
        val args = Bundle()
        BundleUtils.putAppContainer(args, appContainer())
        args.putString("feature_id", extras()!!.getString("feature_id"))
        args.putString("job",
                extras()!!.getString("job"))
        // A missing "is_customer" extra becomes false, and "select_store" also falls back to
        // false, the Bundle default for booleans.
        args.putBoolean("is_customer",
                extras()!!.getBoolean("is_customer", false))
        args.putString("job_transition",
                extras()!!.getString("job_transition"))
        args.putBoolean("select_store",
                extras()!!.getBoolean("select_store"))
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
