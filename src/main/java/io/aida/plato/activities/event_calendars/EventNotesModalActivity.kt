/*
 * Shows an event's notes in a full-window modal that hosts a single EventNotesFragment inside the
 * modal_fragment layout. onCreate stores the launching intent's extras and builds the fragment's
 * arguments from the shared arguments plus the "event" and "feature_id" extras. It then swaps the
 * fragment into the container. Later resume and activity-result callbacks are passed on to that
 * same fragment instance.
 */
package io.aida.plato.activities.event_calendars

import android.content.Intent
import android.os.Bundle
import common.BaseFragment
import eventcalendar.EventNotesFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

class EventNotesModalActivity : BaseActivity() {

    private var fragment: BaseFragment? = null

    override fun getScreenTitle(): String {
        // Unlike the other modals, there is no default here, so a launch without a "title" extra
        // throws.
        return extrasBundle!!.getString("title")!!
    }

    override fun getLayoutId(): Int {
        return R.layout.modal_fragment
    }

    private fun createFragment(): BaseFragment {
        val fragment = EventNotesFragment()
        val args = Bundle()
        // Shared arguments go in first, so the event keys put after them overwrite any shared key
        // with the same name.
        BundleUtils.copyArgs(args, sharedArgs)
        args.putString("event", extrasBundle!!.getString("event"))
        args.putString("feature_id", extrasBundle!!.getString("feature_id"))
        fragment.arguments = args
        return fragment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before createFragment, which dereferences these extras.
        extrasBundle = intent.extras

        val transaction = supportFragmentManager.beginTransaction()
        fragment = createFragment()
        transaction.replace(R.id.fragment_container, fragment!!).commit()
    }

    override fun onContentReady() {

    }

    override fun onContentRefresh() {

    }

    override fun onContentStop() {

    }

    override fun onResume() {
        super.onResume()

        fragment!!.onContentResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarding by hand means the hosted fragment receives every result delivered to this
        // activity.
        fragment!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun closeWithAnimation() {
        finish()
        overridePendingTransition(R.anim.empty, R.anim.fade_out)
    }
}
