/*
 * Shows the access-denied screen for an event as a modal. onCreate reads the
 * "login_limit_exceeded" flag from the intent extras, hands it with the shared arguments to an
 * EventAccessDeniedFragment and commits that fragment. It then calls loadContent and loadData.
 * Resume and activity-result callbacks are relayed to the fragment, and closing fades the modal
 * out.
 */
package io.aida.plato.activities.event_registration

import android.content.Intent
import android.os.Bundle
import common.BaseFragment
import eventregistration.EventAccessDeniedFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

class EventAccessDeniedModalActivity : BaseActivity() {
    /**
     * This is false unless the launcher sets "login_limit_exceeded". It reaches the fragment only
     * through the arguments built in createFragment.
     */
    private var loginLimitExceeded = false

    private var fragment: BaseFragment? = null

    override fun getScreenTitle(): String {
        return extrasBundle!!.getString("title", "")
    }

    override fun getLayoutId(): Int {
        return R.layout.modal_fragment
    }

    private fun createFragment(): BaseFragment {
        val fragment = EventAccessDeniedFragment()
        val args = Bundle()
        BundleUtils.copyArgs(args, sharedArgs)

        // The value is copied at creation, so changing the field later does not reach the
        // fragment.
        args.putBoolean("login_limit_exceeded", loginLimitExceeded)
        fragment.arguments = args

        return fragment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extrasBundle = intent.extras
        // This is read before createFragment, which copies the field into the arguments.
        loginLimitExceeded= extrasBundle!!.getBoolean("login_limit_exceeded", false)

        val transaction = supportFragmentManager.beginTransaction()
        fragment = createFragment()
        transaction.replace(R.id.fragment_container, fragment!!).commit()

        // commit only schedules the transaction, so the fragment may not yet be attached when
        // these loads begin.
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

        fragment!!.onContentResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The explicit relay lets the fragment act on results returned to this activity.
        fragment!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun closeWithAnimation() {
        finish()
        overridePendingTransition(R.anim.empty, R.anim.fade_out)
    }
}
