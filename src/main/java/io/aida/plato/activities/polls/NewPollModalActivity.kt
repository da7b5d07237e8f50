/*
 * Hosts the screen for creating a new poll. onCreate reads feature_id from the intent, and
 * createFragment passes it with the app container to a NewPollFragment in fragment_container. The
 * title is the localized "new_poll.action" string. Activity results are forwarded to the fragment,
 * the screen closes with a fade-out, and each resume refreshes the fragment.
 */
package io.aida.plato.activities.polls

import android.content.Intent
import android.os.Bundle
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import polls.NewPollFragment
import common.BaseFragment
import ui.LocalizationHelper
import utils.BundleUtils

class NewPollModalActivity : BaseActivity() {

    private var fragment: BaseFragment? = null
    /**
     * Read in onCreate before createFragment, which copies it into the fragment arguments; a
     * missing extra is stored as null.
     */
    private var featureId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_container
    }

    override fun onReset() {}

    override fun getScreenTitle(): String {
        // The concatenation yields the key "new_poll.action".
        return LocalizationHelper.get(localization(), "new_poll.action")
    }

    private fun createFragment(): BaseFragment {
        val pollFragment = NewPollFragment()
        val bundle = Bundle()
        BundleUtils.attach(bundle, appContainer())
        bundle.putString("feature_id", featureId)
        pollFragment.setArguments(bundle)

        return pollFragment
    }

    override fun onLoad() {}

    override fun onUnload() {}

    override fun closeWithTransition() {
        finish()
        overridePendingTransition(R.anim.no_animation, R.anim.fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The fragment sees the result before the base class handles it.
        fragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before createFragment below, which reads this field.
        featureId = intent.getStringExtra("feature_id")

        val ft = supportFragmentManager.beginTransaction()
        fragment = createFragment()
        ft.replace(R.id.fragment_container, fragment!!).commit()
    }

    override fun onResume() {
        super.onResume()
        fragment!!.refresh()
    }
}
