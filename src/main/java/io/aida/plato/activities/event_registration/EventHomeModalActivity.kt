/*
 * Shows the event home screen as a modal by hosting an EventHomeFragment that receives only the
 * shared arguments. The intent extras are kept solely to supply the title. After the fragment is
 * committed in onCreate, loadContent and loadData are called. onResume and onActivityResult are
 * forwarded to the same fragment.
 */
package io.aida.plato.activities.event_registration

import android.content.Intent
import android.os.Bundle
import common.BaseFragment
import eventregistration.EventHomeFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

class EventHomeModalActivity : BaseActivity() {

    private var fragment: BaseFragment? = null

    override fun getScreenTitle(): String {
        // A missing "title" extra yields an empty title.
        return extrasBundle!!.getString("title", "")
    }

    override fun getLayoutId(): Int {
        return R.layout.modal_fragment
    }

    private fun createFragment(): BaseFragment {
        val fragment = EventHomeFragment()
        val args = Bundle()
        BundleUtils.copyArgs(args, sharedArgs)
        // No intent extras are added, so everything the fragment needs must already be in the
        // shared arguments.
        fragment.arguments = args
        return fragment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept for getScreenTitle, since createFragment here does not read the extras.
        extrasBundle = intent.extras

        val transaction = supportFragmentManager.beginTransaction()
        fragment = createFragment()
        transaction.replace(R.id.fragment_container, fragment!!).commit()

        // These run right after a scheduled commit, so the fragment may not be attached yet.
        loadContent()
        loadData()
    }

    override fun onContentReady() {

    }

    override fun onContentRefresh() {

    }

    override fun onContentStop() {

    }

    override fun onResume() {
        super.onResume()

        // The fragment was assigned in onCreate, which always runs before onResume.
        fragment!!.onContentResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results reach the fragment only because they are relayed here.
        fragment!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun closeWithAnimation() {
        finish()
        overridePendingTransition(R.anim.empty, R.anim.fade_out)
    }
}
