/*
 * Hosts NewMeetingFragment for creating a meeting or, when a slot request is given, editing one;
 * the toolbar shows the edit label in that case and the create-new label otherwise. onCreate
 * parses the "slot_request" and "user" extras with IdParser into typed ids and records the booking
 * flag and the raw slot data. createFragment then writes these values back into the fragment's
 * arguments. onResume refreshes the fragment.
 */
package io.aida.plato.activities.my_calendar

import calendar.NewMeetingFragment
import models.SlotRequest
import models.UserIdentifier
import utils.BundleUtils
import parsers.IdParser
import android.os.Bundle
import common.BaseFragment
import ui.LocalizationHelper
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

class NewMeetingModalActivity : BaseActivity() {

    private lateinit var fragment: BaseFragment

    private var slotRequest: SlotRequest? = null
    private var user: UserIdentifier? = null

    private var bookingFromSlot: Boolean = false
    private var slotData: String? = null

    override fun getLayoutId(): Int = R.layout.modal_container

    override val toolbarTitle: String
        get() = if (slotRequest != null)
            LocalizationHelper
                .translate(labels(), "global.labels.edit")
        else LocalizationHelper.translate(
                labels(), "meetings.labels.create_new")

    private fun createFragment(): BaseFragment {

        val fragment =
            NewMeetingFragment()

        val args = Bundle()

        BundleUtils.putScope(args, currentScope())

        // The optional ids are written only when present, so the fragment sees a missing key
        // rather than a null value. The typed ids are turned back into strings with toString.
        if (slotRequest != null) {
            args.putString("slot_request", slotRequest.toString())
        }

        if (user != null) {
            args.putString("user", user.toString())
        }

        // booking_from_slot is always written; onCreate defaults it to false when the extra is
        // missing.
        args.putBoolean(
            "booking_from_slot", bookingFromSlot)

        slotData?.let {
            args.putString("slot_data", it)
        }

        fragment.arguments = args

        return fragment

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
        val slotRequestParam =
            intent.getStringExtra("slot_request")
        // An absent extra leaves the field null, which keeps the title on create-new and leaves
        // the key out of the fragment arguments.
        slotRequestParam?.let {
            slotRequest = SlotRequest(IdParser.parse(it))
        }

        val userParam = intent.getStringExtra("user")
        userParam?.let {
            user = UserIdentifier(IdParser.parse(it))
        }

        bookingFromSlot = intent.getBooleanExtra(
            "booking_from_slot", false)

        slotData = intent.getStringExtra("slot_data")

        //Fragment
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container,
                createFragment().also { f -> fragment = f })
            .commit()

    }

    override fun onResume() {
        super.onResume()
        fragment.refresh()
    }

}
