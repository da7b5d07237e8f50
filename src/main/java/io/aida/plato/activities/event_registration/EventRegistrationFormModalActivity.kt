/*
 * Opens the event registration form as a modal around an EventRegistrationFormFragment. onCreate
 * stores the intent extras and caches the "upgradable_ticket_types" string. It then builds the
 * fragment's arguments from the shared arguments, that string and the "is_upgrade_flow" flag, and
 * commits the fragment into the container. Resume and activity-result callbacks go on to the
 * fragment, and closing fades the modal out.
 */
package io.aida.plato.activities.event_registration

import android.content.Intent
import android.os.Bundle
import common.BaseFragment
import eventregistration.EventRegistrationFormFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

class EventRegistrationFormModalActivity : BaseActivity() {

    /**
     * This comes from the "upgradable_ticket_types" extra. It is null when absent and is passed to
     * the fragment as null.
     */
    private var upgradableTicketTypes: String? = null
    private var fragment: BaseFragment? = null

    override fun getScreenTitle(): String {
        return extrasBundle!!.getString("title", "")
    }

    override fun getLayoutId(): Int {
        return R.layout.modal_fragment
    }

    private fun createFragment(): BaseFragment {
        val fragment = EventRegistrationFormFragment()
        val args = Bundle()
        BundleUtils.copyArgs(args, sharedArgs)
        // The flag is read straight from the extras and defaults to false, so a launch that omits
        // it passes false.
        args.putBoolean("is_upgrade_flow", extrasBundle!!.getBoolean("is_upgrade_flow", false))
        args.putString("upgradable_ticket_types", upgradableTicketTypes)
        fragment.arguments = args
        return fragment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extrasBundle = intent.extras
        // This must be read before createFragment, which copies the field into the arguments at
        // creation time.
        upgradableTicketTypes = extrasBundle!!.getString("upgradable_ticket_types")

        val transaction = supportFragmentManager.beginTransaction()
        fragment = createFragment()
        // The fragment is assigned before the commit, so onResume and onActivityResult can
        // dereference it.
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

        // Relaying results lets the form fragment handle results returned to this activity.
        fragment!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun closeWithAnimation() {
        finish()
        // The pending transition applies to the finish just requested, so this modal fades out.
        overridePendingTransition(R.anim.empty, R.anim.fade_out)
    }
}
