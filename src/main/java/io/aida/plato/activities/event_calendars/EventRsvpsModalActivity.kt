/*
 * Shows an event's RSVPs in a full-window modal holding one EventRsvpsFragment. The intent extras
 * supply the title and the "event" and "feature_id" values, which are copied into the fragment's
 * arguments on top of the shared ones. The activity itself does no content work. It only creates
 * the fragment, commits it and relays onResume to it.
 */
package io.aida.plato.activities.event_calendars

import android.os.Bundle
import common.BaseFragment
import eventcalendar.EventRsvpsFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

class EventRsvpsModalActivity : BaseActivity() {

    private var fragment: BaseFragment? = null

    override fun getScreenTitle(): String {
        return extrasBundle!!.getString("title", "")
    }

    override fun getLayoutId(): Int {
        return R.layout.modal_fragment
    }

    private fun createFragment(): BaseFragment {
        val fragment = EventRsvpsFragment()
        val args = Bundle()
        // Event keys are added after the shared copy, so they win on a name clash.
        BundleUtils.copyArgs(args, sharedArgs)
        args.putString("event", extrasBundle!!.getString("event"))
        args.putString("feature_id", extrasBundle!!.getString("feature_id"))
        fragment.arguments = args
        return fragment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras must be stored first, since createFragment dereferences them.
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

        // This relies on onCreate having assigned the fragment.
        fragment!!.onContentResume()
    }

    override fun closeWithAnimation() {
        finish()
        // Calling this right after finish applies the fade-out to this modal's exit.
        overridePendingTransition(R.anim.empty, R.anim.fade_out)
    }
}
