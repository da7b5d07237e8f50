/*
 * Shows VideoCallFragment in the modal container under a fixed "Video Call" title and passes it
 * the scope and the "slot_request" string from the intent unchanged. The fragment is created and
 * installed once in onCreate and refreshed from onResume.
 */
package io.aida.plato.activities.my_calendar

import calendar.VideoCallFragment
import utils.BundleUtils
import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

class VideoCallModalActivity : BaseActivity() {

    private lateinit var fragment: BaseFragment

    private var slotRequest: String? = null

    override fun getLayoutId(): Int = R.layout.modal_container

    override val toolbarTitle: String
        get() = "Video Call"

    private fun createFragment(): BaseFragment{

        val videoCallFragment =
            VideoCallFragment()

        val args = Bundle()

        BundleUtils.putScope(args, currentScope())

        args.putString("slot_request", slotRequest)

        videoCallFragment.arguments = args

        return videoCallFragment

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
        slotRequest = extras.getString("slot_request")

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
