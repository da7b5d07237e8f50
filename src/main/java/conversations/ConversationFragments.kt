package conversations

import android.app.Activity
import common.BaseFragment

class ConversationSettingsFragment : BaseFragment("conversation")

class CreateGroupConversationFragment : BaseFragment("user_ids")

class ExhibitorConversationsFragment : BaseFragment("exhibitor")

class MyConversationsFragment : BaseFragment()

class NewGroupConversationFragment : BaseFragment("conversation")

class StartConversationFragment : BaseFragment()

/** A conversation, shown for the screen that hosts it. */
class ConversationFragment : BaseFragment("conversation") {

    /** The hosting screen hands itself in; the fragment shows the conversation from its arguments alone. */
    fun setParentActivity(activity: Activity) {}
}
