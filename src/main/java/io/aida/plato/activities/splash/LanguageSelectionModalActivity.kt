/*
 * Hosts a ModalFragment as a full-screen modal. onCreate builds the fragment with the activity's
 * container ids in its arguments, places it in the base layout, then sets up the toolbar and
 * style. Every resume asks the fragment to refresh, and closing finishes with a slide-down
 * animation.
 */
package io.aida.plato.activities.splash

import android.os.Bundle
import common.BaseFragment
import features.ModalFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.BundleUtils

class LanguageSelectionModalActivity : BaseActivity() {
    /**
     * Assigned in onCreate before onResume reads it with a non-null assertion.
     */
    private var modalFragment: BaseFragment? = null

    override fun onClose() {
        finish()
        // Replaces the default exit animation, so the modal slides down while the screen beneath
        // stays in place.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down)
    }

    override fun screenTitle(): String {
        return ""
    }

    override fun layoutResource(): Int {
        return R.layout.activity_modal
    }

    override fun initViews() {}

    override fun refreshViews() {}

    override fun setupListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        modalFragment = createModalFragment()

        ft.replace(R.id.baseLayout, modalFragment!!).commit()
        setupToolbar()
        applyStyle()
    }

    override fun onResume() {
        super.onResume()
        modalFragment!!.refresh()
    }

    private fun createModalFragment(): ModalFragment {
        val fragment = ModalFragment()

        val args = Bundle()
        // The fragment gets the activity's container ids through its arguments bundle.
        BundleUtils.putContainerIds(args, containerIds())
        fragment.arguments = args

        return fragment
    }
}
