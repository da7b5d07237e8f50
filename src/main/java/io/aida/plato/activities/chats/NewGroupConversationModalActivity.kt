/*
 * Shows the add-participants screen for a group chat inside the shared modal layout. onCreate
 * stores the intent extras and reads an optional conversation, an is_meeting flag and an optional
 * existing-users string. It passes all three unchanged to the fragment along with the common modal
 * arguments, then places the fragment in the modal container. onResume refreshes the fragment on
 * every return.
 */
package io.aida.plato.activities.chats

import utils.BundleUtils
import android.os.Bundle
import common.BaseFragment
import common.translate
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import conversations.NewGroupConversationFragment

class NewGroupConversationModalActivity : BaseActivity() {

    override fun getActivityTitle(): String? {
        return translate(locale, "chats.labels.add_participants")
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
     * Unlike the required fields in the other chat screens, conversation and existingUsers are
     * nullable, and null is passed to the fragment when an extra is missing.
     */
    private var conversation: String? = null
    /**
     * Stays false unless the intent sets "is_meeting" to true.
     */
    private var isMeeting: Boolean = false
    private var existingUsers: String? = null
    private var fragment: BaseFragment? = null

    private fun createFragment() : BaseFragment {
        val newGroupConversationFragment = NewGroupConversationFragment()

        val args = Bundle()
        BundleUtils.addCommonArgs(args, modalArgs)
        args.putString("conversation", conversation)
        args.putBoolean("is_meeting", isMeeting)
        args.putString("existing_users", existingUsers)
        newGroupConversationFragment.setArguments(args)

        return newGroupConversationFragment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras must be stored before the three reads below, which go through getArgs(); a
        // null extras bundle makes those !! calls throw.
        setArgs(intent.extras)
        conversation = getArgs()!!.getString("conversation")
        // If the key is absent, getBoolean returns the given default, false.
        isMeeting = getArgs()!!.getBoolean("is_meeting", false)
        existingUsers = getArgs()!!.getString("existing_users")
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        fragment = createFragment()
        transaction
                .replace(R.id.layout_modalFragment, fragment!!)
                .commit()
    }


    override fun onResume() {
        super.onResume()
        // Reloads the fragment each time the activity resumes.
        fragment!!.refreshData()
    }
}
