package common

import android.content.Context
import android.content.Intent
import app.AppPreferences
import core.ContainerIds
import de.greenrobot.event.EventBus
import events.PageChangedEvent
import navigation.BadgeChangedEvent
import org.json.JSONObject
import utils.MessageDisplayer

/**
 * One page of the home screen: the feature it names, with the toolbar actions its page gives: an
 * info action (with a badge until it is seen), a share action and a text action that refreshes it.
 */
class PageFragment : BaseFragment() {

    private val page get() = JSONObject(requireArguments().getString("page")!!)

    private val badge get() = "page_" + page.optString("feature_id") + "_info"

    fun primaryActionIconRes(): Int? = if (page.has("info")) android.R.drawable.ic_dialog_info else null

    fun secondaryActionIconRes(): Int? = if (page.has("share_link")) android.R.drawable.ic_menu_share else null

    fun textActionLabel(): String? = page.optString("text_action", null)

    fun showsPrimaryActionBadge(context: Context, containerIds: ContainerIds) =
        page.optBoolean("info_badge") && !AppPreferences.isBadgeSeen(context, containerIds, badge)

    fun showsSecondaryActionBadge(context: Context, containerIds: ContainerIds) = false

    fun onSelected() = refresh()

    /** A page keeps nothing running while another one is shown. */
    fun onDeselected() {}

    fun onPrimaryActionClick() {
        MessageDisplayer.show(requireActivity(), page.optString("info"))
        if (!AppPreferences.isBadgeSeen(requireContext(), containerIds(), badge)) {
            AppPreferences.setBadgeSeen(requireContext(), containerIds(), badge)
            EventBus.getDefault().post(PageChangedEvent())
            EventBus.getDefault().post(BadgeChangedEvent())
        }
    }

    fun onSecondaryActionClick() = startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, page.optString("share_link")), null))

    fun onTextActionClick() = refresh()
}
