/*
 * Shows a MeetingsWithUserFragment for one user in the modal container, with the toolbar titled by
 * the your-meetings label. onCreate reads the "user" extra, builds the fragment with the scope and
 * that id, and installs it. onResume refreshes the fragment, and activity results are forwarded to
 * it so results of requests it starts reach it.
 */
package io.aida.plato.activities.my_calendar

import calendar.MeetingsWithUserFragment
import utils.BundleUtils
import android.content.Intent
import android.os.Bundle
import common.BaseFragment
import ui.LocalizationHelper
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

class MeetingsWithUserModalActivity : BaseActivity() {

    private lateinit var fragment: BaseFragment

    override fun getLayoutId(): Int = R.layout.modal_container

    override val toolbarTitle: String
        get() = LocalizationHelper
            .translate(labels(), "meetings.labels.your_meetings")

    private var userId: String? = null

    private fun createFragment(): BaseFragment {
        val fragment =
            MeetingsWithUserFragment()
        val args = Bundle()
        BundleUtils.putScope(args, currentScope())
        args.putString("user", userId)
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
        val extras = intent.extras!!
        userId = extras.getString("user")

        //Fragment
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container,
                createFragment().also {
                    fragment = it
                })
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
        // The result is forwarded after the base handling, so the fragment sees every result
        // delivered to this activity.
        fragment.onActivityResult(requestCode, resultCode, data)
    }

}
