/*
 * Shows the group-creation screen inside the shared modal layout, with a translated title.
 * onCreate stores the intent extras and reads the required "user_ids" string. It then builds the
 * group-creation fragment with those ids and the common modal arguments, and places it in the
 * modal container. onResume refreshes the fragment whenever the screen returns, and closing the
 * screen slides it out to the right.
 */
package io.aida.plato.activities.chats

import utils.BundleUtils
import android.os.Bundle
import common.BaseFragment
import common.translate
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import conversations.CreateGroupConversationFragment

class CreateGroupConversationModalActivity : BaseActivity() {

    override fun getActivityTitle(): String? {
        // The title is looked up by key for the current locale instead of being hard-coded.
        return translate(locale, "chats.labels.create_group")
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
     * Assigned in onCreate before createFragment runs; the ids are passed through as a single
     * string without being parsed here.
     */
    private lateinit var userIds: String

    private fun createFragment(): BaseFragment {
        val createGroupConversationFragment = CreateGroupConversationFragment()

        val args = Bundle()
        BundleUtils.addCommonArgs(args, modalArgs)
        args.putString("user_ids", userIds)

        createGroupConversationFragment.setArguments(args)

        return createGroupConversationFragment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setArgs(intent.extras)
        // A missing "user_ids" extra throws at the !!, so the fragment is only built when ids are
        // present.
        userIds = getArgs()!!.getString("user_ids")!!
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        fragment = createFragment()
        transaction
                .replace(R.id.layout_modalFragment, fragment!!)
                .commit()
    }


    override fun onResume() {
        super.onResume()
        // Refreshes the fragment on every resume; it is set in onCreate.
        fragment!!.refreshData()
    }
}
