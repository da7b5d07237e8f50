/*
 * Hosts the app's pages in a swipeable pager driven by a bottom tab bar, with a toolbar whose
 * icons, badges and text button come from whichever page is current. Pages are read from the app
 * config: setupPages builds one fragment per page into a new pager adapter, replaces any previous
 * adapter, rebuilds the tab bar and shows the first page. The onEvent handlers and the pager's
 * page listener keep the title, toolbar, header, actions, menu and footer in step with the current
 * tab, and toolbar taps are passed on to the current fragment. It also shows a welcome banner, a
 * footer cover that opens a link and a profile sheet, and runs the in-app review flow, storing the
 * time a review finishes.
 */
package io.aida.plato.activities.navigation

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import app.ActivityRouter
import app.AppPreferences
import banner.BannerHelper
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import common.PageFragment
import databinding.ActivityBottomNavigationBinding
import events.PageChangedEvent
import io.aida.plato.components.fragments.FragmentFactory
import io.aida.plato.components.fragments.ViewPagerAdapter
import io.sentry.Sentry
import java.util.Date
import models.AppConfig
import models.PageList
import navigation.BadgeChangedEvent
import navigation.BottomNavigationAdapter
import navigation.NavigationChangedEvent
import navigation.RequestRatingEvent
import navigation.SelectTabEvent
import profile.ProfileSheet
import services.BannerRepository
import services.PosthogService
import utils.BannerUtils
import utils.BitmapUtils
import utils.BundleUtils
import utils.IntentBuilder
import utils.MainThread

class BottomNavigationActivity : BaseNavigationActivity() {
    /**
     * Inflated in onCreate, so every other member that touches views must run after onCreate.
     */
    private lateinit var binding: ActivityBottomNavigationBinding
    /**
     * Assigned only in setupBottomNavigation, and only when the config has at least one navigation
     * page.
     */
    private lateinit var navigationAdapter: BottomNavigationAdapter
    private lateinit var reviewManager: ReviewManager
    /**
     * Holds the most recent review request task; each rating request replaces it.
     */
    private lateinit var requestRatingFlow: Task<ReviewInfo>
    private lateinit var posthogService: PosthogService

    /**
     * Keeps at most one open profile sheet, since showProfileSheet dismisses the old one before
     * creating another.
     */
    private var profileSheet: ProfileSheet? = null

    /**
     * Redraws every tab item so changed navigation data shows up.
     */
    fun onEvent(navigationChangedEvent: NavigationChangedEvent) {
        navigationAdapter.notifyDataSetChanged()
    }

    /**
     * Badge changes also redraw every tab item rather than a single one.
     */
    fun onEvent(badgeChangedEvent: BadgeChangedEvent) {
        navigationAdapter.notifyDataSetChanged()
    }

    /**
     * Re-reads the toolbar icons, badges and text action from the current fragment, so a page can
     * refresh them without changing tabs.
     */
    fun onEvent(pageChangedEvent: PageChangedEvent) {
        val adapter = binding.pager.adapter as ViewPagerAdapter
        updateToolbarActions(adapter.getFragment(binding.pager.currentItem))
    }

    /**
     * Selecting the tab already shown does nothing, so the fragment is not deselected and the bars
     * are not refreshed.
     */
    fun onEvent(selectTabEvent: SelectTabEvent) {
        if(binding.pager.currentItem == selectTabEvent.position()){
            return
        }
        val adapter = binding.pager.adapter as ViewPagerAdapter
        // This must run before the pager moves, because it uses currentItem to reach the fragment
        // being left.
        adapter.getFragment(binding.pager.currentItem).onDeselected()
        binding.pager.currentItem = selectTabEvent.position()
        binding.title.text = adapter.getPageTitle(selectTabEvent.position())
        updateToolbarActions(adapter.getFragment(selectTabEvent.position()))
        refreshHeader()
        refreshActions()
        refreshMenu()
        refreshFooter()
        // Only a tab selection reaches onTabSwitched; swipes go through the listener in
        // setupPages, which skips it.
        onTabSwitched()

    }

    fun onEvent(requestRatingEvent: RequestRatingEvent){
        // The review request is started on the main thread whichever thread delivered the event.
        MainThread.post {
            startRatingRequest()
        }
    }

    private val bannerHelper = BannerHelper()

    override fun onPrepare() {
    }

    /**
     * Runs again from onResume and reload, so colours follow any styler reset.
     */
    override fun applyStyles() {
        styler().applyBackground(binding.main)
        binding.bottomNavigation.setBackgroundColor(styler().navigationBackgroundColor())
        // A plain toolbar styles only the title; otherwise the toolbar view itself is styled as
        // well.
        if (level().usesPlainToolbar()) {
            styler().stylePlainToolbar(
                emptyList(),
                listOf(binding.title)
            )
        } else {
            styler().styleToolbar(
                binding.toolbar,
                emptyList(),
                listOf(binding.title)
            )
        }
        (binding.primaryActionBadge.background as GradientDrawable).setColor(styler().badgeColor())
        (binding.secondaryActionBadge.background as GradientDrawable).setColor(styler().badgeColor())
        binding.cover.setBackgroundColor(styler().surfaceColor())

        binding.textAction.setTextColor(styler().actionTextColor())
        styler().styleRoundedViews(
            styler().actionTextColor(), listOf(binding.textActionContainer), styler().surfaceColor(), floatArrayOf(
                16f,
                16f,
                16f,
                16f,
                16f,
                16f,
                16f,
                16f
            ), 8
        )
    }


    /**
     * On the first tab, back closes the activity; on any other tab it returns to the first tab.
     * Any exception thrown on the way also closes the activity.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            try {
                if(binding.pager.currentItem == 0){
                    finish()
                } else {
                    navigationAdapter.select(0)
                }

            } catch (exception: Exception) {
                finish()
            }
        }
    }

    /**
     * Pages, banner and toolbar listeners are set up in one block. An IllegalStateException there
     * is sent to Sentry and ends the block, so later listeners stay unset, while the back callback
     * and cover setup still run.
     */
    override fun initialize() {
        applyScreen(launchData().screen())

        try {
            applyPageData(appConfig())

            BannerUtils.update(
                this, level(), { showWelcomeBanner() },
                { hideWelcomeBanner() })
            binding.profileBanner.setOnClickListener { view -> showProfileSheet(view) }

            binding.primaryActionIcon.setOnClickListener { view ->
                showPageInfo(view)
            }

            binding.textAction.setOnClickListener { view ->
                refreshCurrentFragment(view)
            }

            binding.secondaryActionIcon.setOnClickListener { view ->
                shareCurrentItem(view)
            }


        } catch (e: IllegalStateException) {
            Sentry.captureException(e)
        }
        // The back callback is registered only on Android 13 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackPressedDispatcher.addCallback(this, backPressedCallback);
        }

        setupCover()
    }

    override fun reload() {
        // If this activity is still the home screen for the level, it rebuilds pages, styles and
        // cover in place and returns to the first tab.
        if (ActivityRouter.homeActivity(this, level()) == BottomNavigationActivity::class.java) {
            styler().reset()
            applyPageData(appConfig())
            applyStyles()
            setupCover()
            binding.pager.currentItem = 0
            return
        }

        // Otherwise it opens the routed home activity for the same level and closes this one.
        val newIntent = Intent(this, ActivityRouter.homeActivity(this, level()))
        IntentBuilder(newIntent).level(level()).build()
        startActivity(newIntent)
        finish()
    }

    /**
     * Each of the three toolbar slots is shown only when the fragment supplies an icon or label,
     * and hidden otherwise. Icons are tinted with the plain or normal toolbar colour to match
     * applyStyles.
     */
    private fun updateToolbarActions(fragment: PageFragment) {
        val primaryIcon = fragment.primaryActionIconRes()
        if (primaryIcon != null) {
            binding.primaryActionContainer.visibility = View.VISIBLE
            binding.primaryActionIcon.setImageBitmap(
                BitmapUtils.tinted(
                    this, primaryIcon, if (level()
                            .usesPlainToolbar()
                    ) styler().plainToolbarIconColor() else styler().toolbarIconColor()
                )
            )
            // A badge is only considered while its icon is shown; a hidden container also hides
            // its badge.
            binding.primaryActionBadge.visibility = if (fragment.showsPrimaryActionBadge(this, level())) View.VISIBLE else View.GONE
        } else {
            binding.primaryActionContainer.visibility = View.GONE
        }
        val secondaryIcon = fragment.secondaryActionIconRes()
        if (secondaryIcon != null) {
            binding.secondaryActionContainer.visibility = View.VISIBLE
            binding.secondaryActionIcon.setImageBitmap(
                BitmapUtils.tinted(
                    this, secondaryIcon, if (level()
                            .usesPlainToolbar()
                    ) styler().plainToolbarIconColor() else styler().toolbarIconColor()
                )
            )
            binding.secondaryActionBadge.visibility = if (fragment.showsSecondaryActionBadge(this, level())) View.VISIBLE else View.GONE
        } else {
            binding.secondaryActionContainer.visibility = View.GONE
        }
        val textLabel = fragment.textActionLabel()
        if (textLabel != null) {
            binding.textActionContainer.visibility = View.VISIBLE
            // The label from the fragment is translated before it is shown.
            binding.textAction.text = localizer().translate(textLabel)
        } else {
            binding.textActionContainer.visibility = View.GONE
        }
    }

    /**
     * Forwards the secondary icon tap to the current fragment; the view argument is not used.
     */
    private fun shareCurrentItem(view: View?) {
        val adapter = binding.pager.adapter as ViewPagerAdapter
        adapter.getFragment(binding.pager.currentItem).onSecondaryActionClick()
    }

    /**
     * Fragments are created in page order, so pager position n matches page n and the title given
     * for it.
     */
    private fun setupPages(pages: PageList) {

        val adapter = ViewPagerAdapter(supportFragmentManager, pages)

        pages.forEach { page ->

            // The "my events" page is shown without a title
            val title = when  {
                page.isType("ContainerMyEvents") -> ""
                else -> page.title()
            }

            adapter.addFragment(
                FragmentFactory.create(
                    this,
                    level(),
                    page,
                    null
                ), title
            )
        }


        // The previous adapter is cleared and detached and the pager's child views removed before
        // the new adapter is set.
        if(binding.pager.adapter != null) {
            (binding.pager.adapter as ViewPagerAdapter).clear()
            binding.pager.adapter = null
            binding.pager.removeAllViews()
        }
        binding.pager.adapter = adapter
        // The tab bar is built from a fresh appConfig().navigationPages call, not from the pages
        // argument.
        setupBottomNavigation()
        binding.pager.currentItem = 0
        // Swipes refresh the bars but do not call onSelected or onDeselected on fragments.
        binding.pager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                super.onPageSelected(i)
                refreshHeader()
                refreshActions()
                refreshMenu()
                refreshFooter()
            }
        })
        // With no fragments the title and toolbar actions are left unchanged.
        if (adapter.fragments().size > 0) {
            val firstPage = adapter.fragments()[0] as PageFragment
            firstPage.onSelected()
            updateToolbarActions(firstPage)
            binding.title.text = adapter.getPageTitle(0)
        }
        // The tab bar is hidden for zero or one page; for example, a config with one page shows no
        // tabs.
        if (pages.size <= 1) {
            binding.bottomNavigation.visibility = View.GONE
        } else {
            binding.bottomNavigation.visibility = View.VISIBLE
        }
    }

    private fun setupBottomNavigation() {
        val pages = appConfig().navigationPages(localizer())
        if(pages.size > 0) {
            // The span count equals the page count, so every tab fits in one row: four pages give
            // four equal columns.
            val layoutManager = GridLayoutManager(this, pages.size)
            navigationAdapter = BottomNavigationAdapter(this, pages, level())
            binding.bottomNavigation.layoutManager = layoutManager
            binding.bottomNavigation.adapter = navigationAdapter
        }
    }

    private fun setupCover() {
        // The cover is shown and made clickable only when the footer supplies one.
        val empty = appConfig().footer().cover().isEmpty()
        if (!empty) {
            binding.cover.visibility = View.VISIBLE
            binding.cover.setCover(appConfig().footer().cover())
            binding.cover.setOnClickListener { v -> openWebsite(v) }
        } else {
            binding.cover.visibility = View.GONE
        }
    }

    private fun openWebsite(v: View) {
        // An empty footer link makes a tap do nothing.
        var website = appConfig().footer().link()
        if (website.isEmpty()) {
            return
        }
        if (!(website.startsWith("http://") || website.startsWith("https://"))) {
            website = "http://$website"
        }
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(website)))
    }

    private fun applyPageData(navigation: AppConfig) {
        setupPages(navigation.navigationPages(localizer()))
    }

    private fun showWelcomeBanner() {
        // Called by BannerUtils.update when the welcome banner should be shown; the banner's title
        // and message go to the helper.
        val banner = BannerRepository(this, level()).welcomeBanner()!!
        bannerHelper.show(
            binding.profileBanner, banner.title(),
            banner.message()
        )
    }

    private fun hideWelcomeBanner() {
        binding.profileBanner.visibility = View.GONE
    }


    private fun showProfileSheet(view: View?){
        profileSheet?.dismiss()
        profileSheet = ProfileSheet()
        // The sheet receives the current level through its arguments bundle before it is shown.
        val b = Bundle()
        BundleUtils.putLevel(b, level())
        profileSheet!!.arguments = b
        profileSheet!!.setupSheet()
        profileSheet!!.show(supportFragmentManager, "Profile")
    }

    private fun showPageInfo(view: View){
        val adapter = binding.pager.adapter as ViewPagerAdapter
        adapter.getFragment(binding.pager.currentItem).onPrimaryActionClick()
    }

    /**
     * Passes the text action tap to the current fragment.
     */
    private fun refreshCurrentFragment(view: View){
        val adapter = binding.pager.adapter as ViewPagerAdapter
        adapter.getFragment(binding.pager.currentItem).onTextActionClick()
    }

    override fun onResume() {
        super.onResume()
        // The safe cast gives null when no adapter was attached.
        val adapter = binding.pager.adapter as? ViewPagerAdapter
        // The current fragment is only told it is selected once the adapter reports it is ready.
        // Pages that failed to build leave no adapter.
        if(adapter != null && adapter.isReady()){
            adapter.getFragment(binding.pager.currentItem).onSelected()
        }
        // Styles are applied again on every resume.
        applyStyles()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before applyInsets and setContentView use its root view.
        binding = ActivityBottomNavigationBinding.inflate(LayoutInflater.from(this))
        applyInsets(binding.root)
        setContentView(binding.root)
        reviewManager = ReviewManagerFactory.create(this)
        posthogService = PosthogService(this, level())
    }

    /**
     * Rating runs in two steps: requestReviewFlow fetches review info, and on success
     * launchReviewFlow shows the review. Failure of the first step is only tracked.
     */
    private fun startRatingRequest() {
        requestRatingFlow = reviewManager.requestReviewFlow()
        requestRatingFlow.addOnCompleteListener(this::onRatingInfoReceived)
    }

    private fun onRatingInfoReceived(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val ratingInfo = task.result
            val startReviewFlow = reviewManager.launchReviewFlow(this, ratingInfo)
            startReviewFlow.addOnCompleteListener(
                this::onRatingReviewCompleted
            )

        } else {
            // The failure is tracked on the main thread.
            MainThread.post {
                onRatingRequestFailed()
            }
        }
    }

    /**
     * Runs whether or not the launch task succeeded, tracking completion and saving the current
     * time in milliseconds as the last rating time for this level.
     */
    private fun onRatingReviewCompleted(task: Task<Void>) {
        posthogService.track("Bottom Navigation", "Request Rating Completed")
        AppPreferences.setLastRatingTime(
            this,
            level(), Date().time
        )
    }

    private fun onRatingRequestFailed() {
        posthogService.track("Bottom Navigation", "Error in request rating flow")
    }
}
