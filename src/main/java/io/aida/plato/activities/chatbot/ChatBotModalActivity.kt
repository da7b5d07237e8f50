/*
 * Shows the chat bot fragment inside the shared modal layout under the fixed title "Chat Bot".
 * onCreate builds the fragment with the common modal arguments and a feature id, then places it in
 * the modal container. onResume refreshes the fragment on every return, and closing the screen
 * slides it out to the right.
 */
package io.aida.plato.activities.chatbot

import utils.BundleUtils
import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import chatbot.ChatBotFragment

class ChatBotModalActivity : BaseActivity() {

    override fun getActivityTitle(): String? {
        return "Chat Bot"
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
        val chatBotFragment = ChatBotFragment()

        val args = Bundle()
        BundleUtils.addCommonArgs(args, modalArgs)
        // The feature id is copied from getArgs(); no intent extras are read in this class, so
        // getArgs() must already be non-null when onCreate runs.
        args.putString("feature_id", getArgs()!!.getString("feature_id"))
        chatBotFragment.setArguments(args)

        return chatBotFragment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Nothing is parsed before this, so the fragment is built straight away from the base
        // arguments.
        fragment = createFragment()
        transaction
                .replace(R.id.layout_modalFragment, fragment!!)
                .commit()
    }

    override fun onResume() {
        super.onResume()
        // The fragment must exist by now; it is assigned in onCreate, which always runs before
        // onResume.
        fragment!!.refreshData()
    }
}
