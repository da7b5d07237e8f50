/*
 * Shows the session check-in scan screen as a modal. onCreate builds a SessionCheckinScanFragment
 * and places it in R.id.content. Its arguments are the BundleUtils base arguments plus feature_id
 * and item_id copied from args(). The fragment reference is kept so that onResume can forward
 * onResumeUi to it, and finishWithTransition closes the screen with a downward exit animation.
 */
package io.aida.plato.activities.agenda

import android.os.Bundle
import sessions.SessionCheckinScanFragment
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

/**
 * Modal screen hosting the session check-in scan fragment
 */

class SessionCheckinScanModalActivity : BaseActivity() {

    private var fragment: BaseFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.fr_base_content
    }


    override fun getScreenTitle(): String {
        return ""
    }


    override fun onRefresh() {

    }


    override fun onResumeUi() {

    }


    override fun onRetry() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentManager = supportFragmentManager
        val t = fragmentManager.beginTransaction()
        // Stored in the field during onCreate, which runs before onResume dereferences it with !!.
        fragment = createFragment()
        t.replace(R.id.content, fragment!!).commit()
    }

    private fun createFragment(): BaseFragment {

        val fragment = SessionCheckinScanFragment()

        val bundle = Bundle()
        BundleUtils.addBaseArgs(bundle, appComponent())
        // args() must be non-null or the !! throws; an absent key puts a null string into the
        // bundle rather than failing.
        bundle.putString("feature_id", args()!!.getString("feature_id"))
        bundle.putString("item_id", args()!!.getString("item_id"))

        fragment.arguments = bundle

        return fragment
    }

    override fun onResume() {
        super.onResume()
        fragment!!.onResumeUi()
    }

    override fun finishWithTransition() {
        finish()
        // Runs right after finish() so the closing screen uses activity_in and activity_out_down.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out_down)
    }


}
