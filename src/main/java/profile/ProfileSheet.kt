package profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import core.ContainerIds
import core.SessionUtils

/** The user's profile, as a sheet over the home screen: who is logged in to the container. */
class ProfileSheet : DialogFragment() {

    fun setupSheet() = setStyle(STYLE_NORMAL, 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val user = SessionUtils.user(inflater.context, ContainerIds.from(arguments)!!)
        return TextView(inflater.context).apply {
            setPadding(48, 48, 48, 48)
            text = user?.let { it.optString("name") + "\n" + it.optString("email") } ?: ""
        }
    }
}
