/*
 * Shows ScanContactFragment as a modal screen, built like the add-contact modal but forwarding
 * only feature_id and exhibitor_id with the navigation arguments. onCreate creates the fragment
 * and places it in R.id.content, keeping the reference that onResume later refreshes.
 */
package io.aida.plato.activities.my_contacts

import contacts.ScanContactFragment
import utils.BundleUtils
import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

class ScanContactModalActivity : BaseActivity() {

    private var modalFragment: BaseFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.modal_container
    }

    override fun finishWithTransition() {
        // Closes the screen first, then applies the pair of transition animations to that exit.
        this.finish()
        this.overridePendingTransition(2130771968, 2130772021)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        modalFragment = createFragment()
        fragmentTransaction.replace(R.id.content, modalFragment!!).commit()
    }

    private fun createFragment():BaseFragment{
        val fragment = ScanContactFragment()
        val args = Bundle()
        BundleUtils.putNavigationArgs(args, getNavigationArgs())
        args.putString("feature_id", getLaunchArguments()!!.getString("feature_id"))
        args.putString("exhibitor_id", getLaunchArguments()!!.getString("exhibitor_id"))
        fragment.arguments = args
        return fragment
    }

    override fun onResume() {
        super.onResume()
        // Non-null here because onCreate always assigns it before the first resume.
        modalFragment!!.refresh()
    }

    override fun onDataLoaded() {}
    override fun getTitleText(): String {
       return ""
    }
    override fun onModalShown() {}
    override fun onModalHidden() {}
}
