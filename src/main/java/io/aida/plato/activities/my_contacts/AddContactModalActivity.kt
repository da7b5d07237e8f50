/*
 * Shows AddContactFragment as a modal screen. onCreate builds the fragment with the navigation
 * arguments plus the feature_id, exhibitor_id and contact strings copied from the launch
 * arguments, places it in R.id.content, and keeps the reference that onResume later refreshes.
 */
package io.aida.plato.activities.my_contacts

import contacts.AddContactFragment
import utils.BundleUtils
import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

class AddContactModalActivity : BaseActivity() {

    private var modalFragment: BaseFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.modal_container
    }

    override fun finishWithTransition() {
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
        val fragment = AddContactFragment()
        val args = Bundle()
        BundleUtils.putNavigationArgs(args, getNavigationArgs())
        // getLaunchArguments() must be non-null or the !! throws; a missing key is not an error,
        // since getString then returns null and that null is stored under the same key.
        args.putString("feature_id", getLaunchArguments()!!.getString("feature_id"))
        args.putString("exhibitor_id", getLaunchArguments()!!.getString("exhibitor_id"))
        args.putString("contact", getLaunchArguments()!!.getString("contact"))
        fragment.arguments = args
        return fragment
    }

    override fun onResume() {
        super.onResume()
        // Relies on onCreate having assigned modalFragment first, and refreshes on every resume,
        // not only the first one.
        modalFragment!!.refresh()
    }

    override fun onDataLoaded() {}
    override fun getTitleText(): String {
       return ""
    }
    override fun onModalShown() {}
    override fun onModalHidden() {}
}
