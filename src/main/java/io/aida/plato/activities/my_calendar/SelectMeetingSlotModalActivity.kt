/*
 * Shows SelectMeetingSlotFragment in the modal container under the create-new title, for the user
 * id passed in the "user" extra. onCreate reads that id, builds the fragment with the scope and
 * the id, and installs it. onResume refreshes the fragment, and onActivityResult passes each
 * result on to it after the base class handles it.
 */
package io.aida.plato.activities.my_calendar

import calendar.SelectMeetingSlotFragment
import utils.BundleUtils
import android.content.Intent
import android.os.Bundle
import common.BaseFragment
import ui.LocalizationHelper
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

class SelectMeetingSlotModalActivity : BaseActivity() {

    private lateinit var fragment: BaseFragment

    override fun getLayoutId(): Int = R.layout.modal_container

    override val toolbarTitle: String
        get() = LocalizationHelper
            .translate(labels(), "meetings.labels.create_new")

    private var userId: String? = null

    private fun createFragment(): BaseFragment {

        val selectMeetingSlotFragment =
            SelectMeetingSlotFragment()

        val args = Bundle()

        BundleUtils.putScope(args, currentScope())

        args.putString("user", userId)

        selectMeetingSlotFragment.arguments = args

        return selectMeetingSlotFragment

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
        val extras = intent.extras!!
        userId = extras.getString("user")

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

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment.onActivityResult(requestCode, resultCode, data)
    }

}
