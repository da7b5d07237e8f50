/*
 * Hosts a MeetingModalFragment in the modal container and passes it the current scope plus the
 * slot request, slot request id and cancel flag from the launching intent. onCreate copies the
 * extras into fields, builds the fragment from them, puts it into R.id.container and then applies
 * a toolbar config derived from that fragment. onResume asks the fragment to refresh each time the
 * screen comes back.
 */
package io.aida.plato.activities.my_calendar

import calendar.MeetingModalFragment
import services.UserService
import utils.BundleUtils
import common.BaseFragment
import ui.LocalizationHelper
import common.ModalToolbarConfig
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import android.os.Bundle

class MeetingModalActivity : BaseActivity() {

    private lateinit var fragment: BaseFragment

    private lateinit var userService: UserService

    /**
     * slotRequest stays null when the intent has no "slot_request" extra, and then the toolbar
     * title is the empty string.
     */
    private var slotRequest: String? = null
    private var slotRequestId: String? = null
    private var cancelRequested: Boolean = false

    override fun getLayoutId(): Int = R.layout.modal_container

    override val toolbarTitle: String
        get() =
            if (slotRequest != null) LocalizationHelper
                .translate(labels(), "meeting.labels.details")
            else ""

    private fun createFragment(): BaseFragment {

        val meetingFragment =
            MeetingModalFragment()

        val args = Bundle()

        BundleUtils.putScope(args, currentScope())

        args.putString("slot_request", slotRequest)
        args.putString("slot_request_id", slotRequestId)
        // The cancel flag defaults to false when the extra is missing, so the fragment always gets
        // a boolean under this key.
        args.putBoolean("cancel", cancelRequested)

        meetingFragment.arguments = args

        return meetingFragment

    }

    override fun initViews() {

    }

    override fun setLabels() {}

    override fun setListeners() {}

    override fun closeModal() {
        finish()
        overridePendingTransition(2130771968, 2130772021)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        //FragmentArguments
        // These fields must be set before createFragment runs, because it copies them into the
        // fragment's arguments.
        slotRequest = intent.getStringExtra("slot_request")
        slotRequestId = intent.getStringExtra("slot_request_id")
        cancelRequested = intent.getBooleanExtra("cancel", false)

        userService =
            UserService(this, currentScope())

        //Fragment
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                createFragment().also { f -> fragment = f }
            )
            .commit()

        applyToolbarConfig(ModalToolbarConfig.of(fragment))

    }

    override fun onResume() {
        super.onResume()
        fragment.refresh()
    }

}
