/*
 * Shows the new-chat screen inside the shared modal layout, with a translated title. onCreate
 * stores the intent extras and builds the start-conversation fragment with only the common modal
 * arguments, then places it in the modal container. onResume refreshes the fragment on every
 * return, and closing the screen slides it out to the right.
 */
package io.aida.plato.activities.chats

import utils.BundleUtils
import android.os.Bundle
import common.BaseFragment
import common.translate
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import conversations.StartConversationFragment

class StartConversationModalActivity : BaseActivity() {

    override fun getActivityTitle(): String? {
        return translate(locale, "chats.labels.new_chat")
    }

    override fun onPrepare() {

    }

    override fun onFinishLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modal
    }

    override fun onRefreshData() {
    }

    override fun finishWithAnimation() {
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.view_slide_out_right)
    }

    private var fragment: BaseFragment? = null

    private fun createFragment(): BaseFragment {
        val startConversationFragment = StartConversationFragment()

        val args = Bundle()
        // No screen-specific values are added; the fragment gets only the common arguments built
        // from modalArgs.
        BundleUtils.addCommonArgs(args, modalArgs)

        startConversationFragment.setArguments(args)

        return startConversationFragment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent extras are stored with setArgs before the fragment is built.
        setArgs(intent.extras)
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        fragment = createFragment()
        transaction
                .replace(R.id.layout_modalFragment, fragment!!)
                .commit()
    }


    override fun onResume() {
        super.onResume()
        // The fragment is set in onCreate, so it exists by the time it is refreshed here on each
        // resume.
        fragment!!.refreshData()
    }
}
