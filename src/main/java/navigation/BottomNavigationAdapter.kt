/*
 * Shows the pages as a row of centred text tabs and turns taps into SelectTabEvent posts on the
 * default EventBus. A tab is bold when its position equals the ViewPager's current item, and this
 * is checked only when the tab is bound.
 */
package navigation

import android.app.Activity
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import core.ContainerIds
import de.greenrobot.event.EventBus
import io.aida.plato.R
import models.PageList

/** One tab a page, the shown page's in bold; a tap, or select, asks the home screen for that tab. */
class BottomNavigationAdapter(
    private val activity: Activity,
    private val pages: PageList,
    private val containerIds: ContainerIds
) : RecyclerView.Adapter<BottomNavigationAdapter.Tab>() {

    class Tab(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Tab(TextView(activity).apply {
        gravity = Gravity.CENTER
        setPadding(8, 24, 8, 24)
    })

    override fun onBindViewHolder(tab: Tab, position: Int) {
        tab.title.text = pages.elementAt(position).title()
        // The activity must contain a ViewPager with the id pager, because requireViewById throws
        // otherwise.
        val current = activity.requireViewById<ViewPager>(R.id.pager).currentItem
        tab.title.setTypeface(null, if (position == current) Typeface.BOLD else Typeface.NORMAL)
        // adapterPosition is read at the moment of the tap, so a tab that has moved since binding
        // posts its present position.
        tab.title.setOnClickListener { select(tab.adapterPosition) }
    }

    override fun getItemCount() = pages.size

    fun select(position: Int) = EventBus.getDefault().post(SelectTabEvent(position))
}
