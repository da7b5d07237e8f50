/*
 * Builds a vertical list of the organisation's languages in code and marks the stored choice. A
 * tap stores that code for the container and goes back, and refresh rebuilds the same list in
 * place.
 */
package features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import common.BaseFragment
import core.SessionUtils

/** The organisation's languages; the one chosen is kept for the container and the screen closes. */
class ModalFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }.also { showLanguages(it) }

    override fun refresh() {
        (view as? LinearLayout)?.let { showLanguages(it) }
    }

    private fun showLanguages(list: LinearLayout) {
        val context = list.context
        val chosen = SessionUtils.selectedLanguage(context, containerIds())
        // Clearing first lets refresh rebuild the list without doubling the rows.
        list.removeAllViews()
        containerIds().repository(context).organisation().languages().forEach { language ->
            val code = language.optString("code")
            list.addView(TextView(context).apply {
                // A language without a name shows its code, and only the row whose code equals the
                // stored one gets the mark. For example, with "fr" stored, the row for fr reads
                // its name followed by " ✓".
                text = language.optString("name", code) + if (code == chosen) " ✓" else ""
                setPadding(48, 32, 48, 32)
                setOnClickListener {
                    SessionUtils.setSelectedLanguage(context, containerIds(), code)
                    // Going back is what closes the screen once the choice has been stored.
                    requireActivity().onBackPressed()
                }
            })
        }
    }
}
