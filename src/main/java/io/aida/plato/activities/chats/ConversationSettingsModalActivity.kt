/*
 * Shows the settings screen for one conversation inside the shared modal layout under the title
 * "Settings". onCreate stores the intent extras and pulls out the required "conversation" string.
 * It then builds the settings fragment with that string and the common modal arguments, and places
 * it in the modal container. onResume refreshes the fragment each time the screen returns.
 */
package io.aida.plato.activities.chats

import utils.BundleUtils
import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import conversations.ConversationSettingsFragment

class ConversationSettingsModalActivity : BaseActivity() {

    override fun getActivityTitle(): String? {
        return "Settings"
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
    /**
     * Set in onCreate before createFragment reads it; reading it any earlier throws an
     * uninitialized-property exception.
     */
    private lateinit var conversation: String

    private fun createFragment(): BaseFragment {
        val conversationSettingsFragment = ConversationSettingsFragment()

        val args = Bundle()
        BundleUtils.addCommonArgs(args, modalArgs)
        args.putString("conversation", conversation)
        conversationSettingsFragment.setArguments(args)

        return conversationSettingsFragment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setArgs(intent.extras)
        // A missing "conversation" extra throws here, so the settings fragment is never created
        // without one.
        conversation = getArgs()!!.getString("conversation")!!
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // The fragment must be created after conversation is assigned, because its arguments
        // include that value.
        fragment = createFragment()
        transaction
                .replace(R.id.layout_modalFragment, fragment!!)
                .commit()
    }


    override fun onResume() {
        super.onResume()
        // The fragment reloads on every resume.
        fragment!!.refreshData()
    }
}
