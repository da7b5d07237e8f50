/*
 * Hosts one conversation inside the shared modal layout. onCreate stores the intent extras with
 * setArgs and then builds a ConversationFragment. It copies "conversation" and "conversation_id"
 * into the fragment's arguments and hands the fragment this activity as its parent. The toolbar
 * configuration is built from the fragment after the transaction is committed. Activity results
 * are forwarded to the fragment, and onResume refreshes it on every return.
 */
package io.aida.plato.activities.chats

import utils.BundleUtils
import android.content.Intent
import android.os.Bundle
import common.ModalToolbarConfig
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import conversations.ConversationFragment

class ConversationModalActivity : BaseActivity() {

    override fun getActivityTitle(): String? {
        // The title is empty; the toolbar set up in onCreate is built from the fragment.
        return ""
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

    /**
     * The field is typed as ConversationFragment rather than BaseFragment, so setParentActivity
     * can be called on it without a cast.
     */
    private var fragment: ConversationFragment? = null

    private fun createFragment(): ConversationFragment {
        val conversationFragment = ConversationFragment()

        val args = Bundle()
        BundleUtils.addCommonArgs(args, modalArgs)
        // Both values are copied as they are and may be null. This relies on onCreate having
        // called setArgs with the intent extras first.
        args.putString("conversation", getArgs()!!.getString("conversation"))
        args.putString("conversation_id", getArgs()!!.getString("conversation_id"))
        conversationFragment.setArguments(args)
        conversationFragment.setParentActivity(this)

        return conversationFragment
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The safe call means a result that arrives while the fragment is still null is skipped
        // instead of throwing. The base handling runs after the fragment's.
        fragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before createFragment, which reads "conversation" and "conversation_id"
        // back through getArgs().
        setArgs(intent.extras)
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        fragment = createFragment()
        transaction
                .replace(R.id.layout_modalFragment, fragment!!)
                .commit()

        // The toolbar configuration is taken from the fragment object right after commit is
        // called.
        setToolbarConfig(ModalToolbarConfig.fromFragment(fragment!!))

    }


    override fun onResume() {
        super.onResume()
        fragment!!.refreshData()
    }
}
