/*
 * Wraps MyCalendarFragment in the modal container under the my-sessions title. Unlike the other
 * modals, it reads no intent extras, and the fragment's only argument is the current scope.
 * onCreate installs the fragment and keeps a reference so onResume can refresh it each time the
 * screen returns.
 */
package io.aida.plato.activities.my_calendar

import calendar.MyCalendarFragment
import utils.BundleUtils
import android.os.Bundle
import common.BaseFragment
import ui.LocalizationHelper
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

class MyCalendarModalActivity : BaseActivity() {

    private lateinit var fragment: BaseFragment

    override fun getLayoutId(): Int = R.layout.modal_container

    override val toolbarTitle: String
        get() = LocalizationHelper.translate(labels(), "profile.labels.my_sessions")

    private fun createFragment(): BaseFragment{

        val fragment =
            MyCalendarFragment()

        val args = Bundle()

        BundleUtils.putScope(args, currentScope())

        fragment.arguments = args

        return fragment

    }

    override fun initViews() {

    }

    override fun setLabels() {}

    override fun setListeners() {}

    override fun closeModal(){
        finish()
        overridePendingTransition(2130771968, 2130772021)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        //Fragment
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                createFragment().also { f -> fragment = f })
            .commit()

    }

    override fun onResume() {
        super.onResume()
        fragment.refresh()
    }


}
