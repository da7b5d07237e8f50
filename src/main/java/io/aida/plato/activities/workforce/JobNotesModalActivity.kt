/*
 * Shows the notes of one job in a modal container, titled by the localized "job_notes.action"
 * string. onCreate stores the intent extras and parses the "item" JSON into a JobItem. It then
 * installs a JobNotesFragment that receives the feature id and the same raw item JSON as
 * arguments. The fragment is kept in contentFragment so onResume can pass the resume on to it.
 */
package io.aida.plato.activities.workforce

import models.JobItem
import utils.BundleUtils
import parsers.IdParser
import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import jobs.JobNotesFragment

class JobNotesModalActivity : BaseActivity()  {

    override fun layoutResId() = R.layout.fragment_container

    private lateinit var contentFragment: BaseFragment

    private lateinit var item: JobItem

    override fun screenTitle(): String {
        return localization().translate("job_notes.action")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storeExtras(intent.extras)
        val jsonItem = extras()!!.getString("item")

        // A missing "item" extra throws here through the !!, before any fragment is created.
        item = IdParser.parseJson(jsonItem!!).let {
            JobItem(it)
        }

        supportFragmentManager.beginTransaction()
                .replace(R.id.content, createJobNotesFragment()
                        .apply { contentFragment = this })
                .commit()
    }

    override fun onResume() {
        super.onResume()
        contentFragment.onResumeContent()
    }

    override fun onDataReady() = Unit

    private fun createJobNotesFragment(): BaseFragment {
        val jobFragment = JobNotesFragment()
        val args = Bundle()
        BundleUtils.putAppContainer(args, appContainer())
        args.putString("feature_id", extras()!!.getString("feature_id"))
        // The fragment gets the original JSON string, not the parsed JobItem.
        args.putString("item",
                extras()!!.getString("item"))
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
