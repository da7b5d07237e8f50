/*
 * Shows TimelineSearchFragment on a modal screen for one hashtag. onCreate reads feature_id,
 * hashtag and group_ids from the launching intent, then hands them to the fragment as arguments
 * together with the scope. It places the fragment in R.id.container, and onResume refreshes it
 * each time the screen returns to the front.
 */
package io.aida.plato.activities.timeline

import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import search.TimelineSearchFragment
import utils.putScope

class TimelineSearchModalActivity : BaseActivity() {

    private var searchFragment: BaseFragment? = null
    private var featureId: String? = null
    private var hashtag: String? = null
    private var groupIds: ArrayList<String>? = null

    override val toolbarTitle: String
        get() = hashtag.toString()

    override fun bindViews() {

    }

    override fun setupViews() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_base_fragment
    }

    override fun setListeners() {}

    /**
     * Closing slides this screen out to the bottom while the screen beneath stays still, matching
     * the modal presentation.
     */
    override fun finishWithAnimation() {
        finish()
        overridePendingTransition(R.anim.no_action, R.anim.slide_out_bottom)
    }

    private fun createFragment(): BaseFragment {

        val fragment = TimelineSearchFragment()

        val bundle = Bundle()
        bundle.putScope(getScope())
        bundle.putString("feature_id", featureId)
        bundle.putString("hashtag", hashtag)
        bundle.putStringArrayList("group_ids", groupIds)
        fragment.arguments = bundle

        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        // The intent must carry extras; a launch without any throws here.
        featureId = extras!!.getString("feature_id")
        hashtag = extras.getString("hashtag")
        groupIds = extras.getStringArrayList("group_ids")


        searchFragment = createFragment()

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.container, searchFragment!!).commit()
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first resume too, right after the fragment is committed in onCreate.
        searchFragment!!.refresh()
    }
}
