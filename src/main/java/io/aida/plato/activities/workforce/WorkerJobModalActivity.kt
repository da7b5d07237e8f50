/*
 * Shows a worker's view of a job in a modal container with an empty title. onCreate stores the
 * intent extras, parses the "item" JSON into a JobItem and installs a WorkerJobFragment with the
 * feature id, item JSON and item id as arguments. The fragment is kept in contentFragment so
 * onResume can pass the resume on to it.
 */
package io.aida.plato.activities.workforce

import models.JobItem
import utils.BundleUtils
import parsers.IdParser
import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import jobs.WorkerJobFragment

class WorkerJobModalActivity : BaseActivity()  {

    override fun layoutResId() = R.layout.fragment_container

    private lateinit var contentFragment: BaseFragment

    private lateinit var item: JobItem

    override fun screenTitle(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storeExtras(intent.extras)
        val jsonItem = extras()!!.getString("item")

        // A missing "item" extra throws at the !! before the fragment transaction runs.
        item = IdParser.parseJson(jsonItem!!).let {
            JobItem(it)
        }

        supportFragmentManager.beginTransaction()
                .replace(R.id.content, createWorkerJobFragment()
                        .apply { contentFragment = this })
                .commit()
    }

    override fun onResume() {
        super.onResume()
        contentFragment.onResumeContent()
    }

    override fun onDataReady() = Unit

    private fun createWorkerJobFragment(): BaseFragment {
        val jobFragment = WorkerJobFragment()
        val args = Bundle()
        BundleUtils.putAppContainer(args, appContainer())
        args.putString("feature_id", extras()!!.getString("feature_id"))
        args.putString("item",
                extras()!!.getString("item"))
        // "item_id" is copied from the extras as given rather than taken from the parsed JobItem.
        args.putString("item_id",
                extras()!!.getString("item_id"))
        jobFragment.arguments = args
        return jobFragment
    }

    override fun finishWithAnimation() {
        // finish is called first, then overridePendingTransition sets the exit animation, keeping
        // the previous screen in place (R.anim.stay) while this one slides out downward.
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down)
    }

    override fun setUpViews() = Unit
    override fun setUpListeners() = Unit
}
