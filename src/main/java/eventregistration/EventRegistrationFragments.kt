package eventregistration

import common.BaseFragment
import ui.LocalizationHelper

class EventHomeFragment : BaseFragment()

class EventRegistrationFormFragment : BaseFragment("upgradable_ticket_types")

/** Tells why the event is closed to the user: the login limit, when the arguments say so. */
class EventAccessDeniedFragment : BaseFragment() {

    override fun itemTitle(): String? {
        if (arguments?.getBoolean("login_limit_exceeded") != true) return super.itemTitle()
        val labels = containerIds().repository(context ?: return null).organisation().labels()
        return LocalizationHelper(labels).translate("users.message.login_limit_exceeded")
    }
}
