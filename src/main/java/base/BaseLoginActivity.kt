package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import core.ContainerIds
import features.LoginLimitHandler
import ui.LocalizationHelper
import ui.Styler
import utils.MessageDisplayer

/**
 * The base of the login screens. Once the screen is created it runs its view, label and listener
 * hooks, each role one chain, so the name a screen overrides is the one that runs. A login that
 * succeeds, or is skipped, enters the app by the container's next route.
 */
abstract class BaseLoginActivity : AppCompatActivity() {

    private val container by lazy { ContainerIds.of(intent.extras) }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onCreate()
        applyTexts()
        setListeners()
    }

    open fun onCreate() = initViews()
    open fun initViews() = initView()
    open fun initView() {}
    open fun applyTexts() = setLabels()
    open fun setLabels() = applyLabels()
    open fun applyLabels() = bindLabels()
    open fun bindLabels() {}
    open fun setListeners() = setupListeners()
    open fun setupListeners() = bindListeners()
    open fun bindListeners() {}

    val intentExtras: Bundle? get() = intent.extras

    val appContainer get() = container
    fun currentScope() = container
    fun getAppLevel() = container

    /** The stored document, read once: nothing changes it while a login screen is open. */
    val appState by lazy { container.repository(this).organisation() }
    fun currentConfig() = appState
    @get:JvmName("appSettings")
    val appSettings get() = appState.settings
    fun getAppSettings() = appSettings

    val localizer by lazy { LocalizationHelper(appState.labels()) }
    val appContext get() = localizer
    fun labels() = localizer
    fun getLocalizationHelper() = localizer

    val viewStyler by lazy { Styler(this, container) }
    fun viewStyler() = viewStyler
    fun getThemeApplier() = viewStyler

    fun navigateToApp() = LoginLimitHandler.navigate(LoginLimitHandler.loginDoneRoute(), this, container)
    fun completeLogin() = navigateToApp()
    fun proceedAfterLogin() = navigateToApp()
    fun loginSkipped() = navigateToApp()

    fun onLoginFailed(status: Int) = MessageDisplayer.showError(this, localizer.translate("login.message.error"))
}
