package navigation

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import core.ContainerIds
import de.greenrobot.event.EventBus
import models.PageList

/** One tab a page; a tap, or select, asks the home screen for that tab. */
class BottomNavigationAdapter(private val activity: Activity, private val pages: PageList, private val containerIds: ContainerIds) :
    RecyclerView.Adapter<BottomNavigationAdapter.Tab>() {

    class Tab(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Tab(TextView(activity).apply {
        gravity = Gravity.CENTER
        setPadding(8, 24, 8, 24)
    })

    override fun onBindViewHolder(tab: Tab, position: Int) {
        tab.title.text = pages.elementAt(position).title()
        tab.title.setOnClickListener { select(tab.adapterPosition) }
    }

    override fun getItemCount() = pages.size

    fun select(position: Int) = EventBus.getDefault().post(SelectTabEvent(position))
}
