package common

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import core.ContainerIds
import org.json.JSONObject

/**
 * The fragment a modal screen hosts. It shows the item its arguments name: the first argument under
 * itemKeys (a JSON item's title or name, else the value itself), or else the item_id item of the
 * feature_id feature in the stored document, or else that feature.
 */
open class BaseFragment(private vararg val itemKeys: String) : Fragment() {

    fun containerIds() = ContainerIds.of(arguments)

    open fun itemTitle(): String? {
        val value = itemKeys.firstNotNullOfOrNull { arguments?.getString(it) } ?: return featureItemTitle()
        return runCatching { title(JSONObject(value)) }.getOrDefault(value)
    }

    private fun featureItemTitle(): String? {
        val context = context ?: return null
        val featureId = arguments?.getString("feature_id") ?: return null
        val feature = containerIds().repository(context).organisation().findFeature(featureId) ?: return null
        return feature.findItem(arguments?.getString("item_id"))?.let { title(it) } ?: feature.name
    }

    private fun title(item: JSONObject) = item.optString("title").ifEmpty { item.optString("name") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = itemTitle() }

    open fun refresh() {
        (view as? TextView)?.text = itemTitle()
    }

    /** A result from a screen this one opened may have changed the item: show it again. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = refresh()

    fun refreshData() = refresh()

    fun onResumeUi() = refresh()

    fun onContentResume() = refresh()

    fun onResumeContent() = refresh()

    fun onFragmentResume() = refresh()
}
