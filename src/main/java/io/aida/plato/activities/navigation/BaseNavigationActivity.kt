package io.aida.plato.activities.navigation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.AppPreferences
import core.ContainerIds
import de.greenrobot.event.EventBus
import events.FeatureUpdatedEvent
import events.PageChangedEvent
import io.aida.plato.R
import models.AppConfig
import navigation.RequestRatingEvent
import ui.LocalizationHelper
import ui.Styler
import utils.applySystemBarInsets
import java.util.concurrent.TimeUnit

/**
 * The base of the home screen: its container (the level), look, labels and app document. Once
 * created it prepares and initialises the screen, and asks for a rating when none was asked for
 * in the last 30 days; a change of the stored document reloads it.
 */
abstract class BaseNavigationActivity : AppCompatActivity() {

    private val container by lazy { ContainerIds.of(intent.extras) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onPrepare()
        initialize()
        if (System.currentTimeMillis() - AppPreferences.lastRatingTime(this, container) > TimeUnit.DAYS.toMillis(30)) {
            EventBus.getDefault().post(RequestRatingEvent())
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    open fun onPrepare() {}
    open fun applyStyles() {}
    open fun initialize() {}
    open fun reload() {}

    fun onEvent(event: FeatureUpdatedEvent) = reload()

    fun level() = container

    private val brandStyler by lazy { Styler(this, container) }

    fun styler() = brandStyler

    fun localizer() = LocalizationHelper(container.repository(this).organisation().labels())

    fun appConfig() = AppConfig(container.repository(this).organisation().json)

    fun launchData() = LaunchData(intent.getStringExtra("screen"))

    /** Opens the feature the launch names over home. */
    fun applyScreen(screen: String?) {
        if (screen != null) startActivity(Intent(this, FeatureModalActivity::class.java)
            .putExtra(ContainerIds.KEY, container.organisationId).putExtra("feature_id", screen))
    }

    fun applyInsets(root: View) = applySystemBarInsets(root)

    // After a tab switch: the header, actions and footer are the page's own, the menu is rebuilt.
    open fun refreshHeader() {
        val pager = requireViewById<ViewPager>(R.id.pager)
        requireViewById<TextView>(R.id.title).text = pager.adapter!!.getPageTitle(pager.currentItem)
    }
    open fun refreshActions() = EventBus.getDefault().post(PageChangedEvent())
    fun refreshMenu() = invalidateOptionsMenu()
    open fun refreshFooter() = requireViewById<RecyclerView>(R.id.bottomNavigation).adapter!!.notifyDataSetChanged()
    open fun onTabSwitched() {}

    class LaunchData(private val screen: String?) {
        fun screen() = screen
    }
}
