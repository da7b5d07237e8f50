package io.aida.plato.activities.navigation

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.flipboard.bottomsheet.BottomSheetLayout
import common.ModalToolbarConfig
import core.ContainerIds
import de.greenrobot.event.EventBus
import ui.LocalizationHelper
import ui.Styler

/**
 * The base of the modal screens. The screens name its hooks in several ways; each role (layout,
 * title, close, views, labels, listeners, ready, refresh, stop) is one chain of open members, each
 * falling through to the next, so the one a screen overrides is the one that runs. The launching
 * intent's extras are the screen's arguments, and the container is read from them. The view hooks
 * run once the screen is created, after the screen's own onCreate.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var screenArguments: Bundle? = null
    private val container by lazy { ContainerIds.of(intent.extras) }
    private var bottomSheet: BottomSheetLayout? = null
    private val brandStyler by lazy { Styler(this, container) }
    private val screenLabels by lazy { LocalizationHelper(container.repository(this).organisation().labels()) }

    var toolbarConfig: ModalToolbarConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        screenArguments = intent.extras
        super.onCreate(savedInstanceState)
        getLayoutResId().takeIf { it != 0 }?.let { setContentView(it) }
        if (javaClass.methods.any { it.name == "onEvent" }) EventBus.getDefault().register(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (isFinishing) return
        initViews()
        setLabels()
        setListeners()
        title = getScreenTitle().ifEmpty { toolbarConfig?.title() ?: "" }
        onResumeUi()
    }

    override fun onDestroy() {
        onContentStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = goBack()

    /** As the framework's, typed for the caller: null stays null where a view is missing. */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T

    // layout
    open fun getLayoutResId(): Int = getLayoutId()
    open fun getLayoutId(): Int = layoutResource()
    open fun layoutResource(): Int = layoutResId()
    open fun layoutResId(): Int = getMainContentLayoutId()
    open fun getMainContentLayoutId(): Int = 0

    // title
    open fun getScreenTitle(): String = getActivityTitle() ?: ""
    open fun getActivityTitle(): String? = toolbarTitle
    open val toolbarTitle: String get() = screenTitle()
    open fun screenTitle(): String = getTitleText()
    open fun getTitleText(): String = getTeamName()
    protected open fun getTeamName(): String = ""

    // close, on back
    open fun goBack() = onClose()
    open fun onClose() = closeModal()
    open fun closeModal() = closeWithTransition()
    open fun closeWithTransition() = closeWithAnimation()
    open fun closeWithAnimation() = finishWithAnimation()
    open fun finishWithAnimation() = finishWithTransition()
    open fun finishWithTransition() = finish()

    // views, labels and listeners, once created
    open fun initViews() = initView()
    open fun initView() = bindViews()
    open fun bindViews() = onPrepare()
    open fun onPrepare() = onLoad()
    open fun onLoad() = prepareData()
    open fun prepareData() {}
    open fun setLabels() = bindLabels()
    open fun bindLabels() = setupViews()
    open fun setupViews() = setUpViews()
    open fun setUpViews() = refreshViews()
    open fun refreshViews() {}
    open fun setListeners() = bindListeners()
    open fun bindListeners() = setupListeners()
    open fun setupListeners() = setUpListeners()
    open fun setUpListeners() {}

    // ready, once created; refresh, on loadData; stop, on destroy
    open fun onResumeUi() = onModalShown()
    open fun onModalShown() = onContentReady()
    open fun onContentReady() = onDataLoaded()
    open fun onDataLoaded() = onFinishLoad()
    open fun onFinishLoad() = onDataReady()
    open fun onDataReady() {}
    open fun onRefresh() = onRefreshData()
    open fun onRefreshData() = onContentRefresh()
    open fun onContentRefresh() = refreshData()
    open fun refreshData() = onReset()
    open fun onReset() = onRetry()
    open fun onRetry() {}
    open fun onContentStop() = onModalHidden()
    open fun onModalHidden() = onUnload()
    open fun onUnload() = doOnDestroy()
    open fun doOnDestroy() {}

    fun loadContent() = onResumeUi()
    fun loadData() = onRefresh()

    // arguments
    fun args() = screenArguments
    fun getArgs() = screenArguments
    fun setArgs(arguments: Bundle?) {
        screenArguments = arguments
    }
    fun loadExtras(extras: Bundle?) = setArgs(extras)
    fun initExtras(extras: Bundle?) = setArgs(extras)
    fun storeExtras(extras: Bundle?) = setArgs(extras)
    fun initArguments(extras: Bundle?) = setArgs(extras)
    fun extras() = screenArguments
    fun getLaunchArguments() = screenArguments
    val extras: Bundle? get() = screenArguments
    var extrasBundle: Bundle?
        get() = screenArguments
        set(value) = setArgs(value)
    var arguments: Bundle?
        get() = screenArguments
        set(value) = setArgs(value)

    // the container
    fun containerIds() = container
    fun appComponent() = container
    fun appContainer() = container
    fun currentScope() = container
    fun getScope() = container
    fun getNavigationArgs() = container
    val appContainer get() = container
    val modalArgs get() = container
    val sharedArgs get() = container
    val sharedArguments get() = container

    // labels
    fun localization() = screenLabels
    fun getLocalization() = localization()
    fun labels() = localization()
    fun context() = localization()
    val locale get() = localization()

    // toolbar
    fun setupToolbar() {
        title = getScreenTitle()
    }
    fun applyStyle() = getStyler().applyBackground(findViewById(android.R.id.content))
    @JvmName("setModalToolbarConfig")
    fun setToolbarConfig(config: ModalToolbarConfig) {
        toolbarConfig = config
    }
    fun applyToolbarConfig(config: ModalToolbarConfig) = setToolbarConfig(config)
    fun setSupportActionBar(config: ModalToolbarConfig) = setToolbarConfig(config)

    // look, and the screen's bottom sheet
    fun getStyler() = brandStyler
    fun setBottomSheet(sheet: BottomSheetLayout) {
        bottomSheet = sheet
    }
    fun getBottomSheet() = bottomSheet

    /** A screen that publishes calls this when it stops; the base has nothing of its own in flight. */
    open fun stopPublishing() {}
}
