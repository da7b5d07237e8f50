/*
 * Shows an event's questions in a full-window modal backed by one EventQuestionsFragment. The
 * fragment gets the shared arguments plus the "event" and "feature_id" intent extras. It is
 * created and committed once in onCreate and is told onContentResume on each resume. Activity
 * results are not forwarded to it here.
 */
package io.aida.plato.activities.event_calendars

import android.os.Bundle
import common.BaseFragment
import eventcalendar.EventQuestionsFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

class EventQuestionsModalActivity : BaseActivity() {

    private var fragment: BaseFragment? = null

    override fun getScreenTitle(): String {
        // An absent title falls back to an empty string instead of failing.
        return extrasBundle!!.getString("title", "")
    }

    override fun getLayoutId(): Int {
        return R.layout.modal_fragment
    }

    private fun createFragment(): BaseFragment {
        val fragment = EventQuestionsFragment()
        val args = Bundle()
        BundleUtils.copyArgs(args, sharedArgs)
        args.putString("event", extrasBundle!!.getString("event"))
        // A missing extra is stored as a null value rather than left out.
        args.putString("feature_id", extrasBundle!!.getString("feature_id"))
        fragment.arguments = args
        return fragment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set before createFragment because building the arguments reads these extras.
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

        // The fragment is assigned in onCreate, which always runs before onResume, so the
        // assertion holds.
        fragment!!.onContentResume()
    }

    override fun closeWithAnimation() {
        // The closing screen fades out while the screen underneath uses the empty animation.
        finish()
        overridePendingTransition(R.anim.empty, R.anim.fade_out)
    }
}
