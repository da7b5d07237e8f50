/*
 * Runs the first-run download screen. On each resume while no load or download runs, refreshState
 * styles the screen from the organisation's branding and shows progress. It then either posts a
 * download request event or loads the organisation and starts a DownloadTask. A successful
 * download sets the layout direction from the chosen language and navigates by LoginLimitHandler's
 * download-complete route. A failure swaps the progress indicator for a retry button, which reruns
 * refreshState.
 */
package io.aida.plato.activities.splash

import android.os.Bundle
import android.view.View
import base.ThemedActivity
import common.translate
import core.SessionUtils
import databinding.FirstTimeDownloadBinding
import features.DownloadRequestEvent
import features.DownloadTask
import features.LoginLimitHandler
import helpers.UrlHandler
import io.aida.plato.R
import models.UserProfile
import repository.JobRepositoryProvider
import repository.RequestCallback
import utils.StringUtils
import java.util.Locale

class FirstTimeDownloadActivity : ThemedActivity() {
    private lateinit var binding: FirstTimeDownloadBinding
    /**
     * Read from the "reload" intent extra. When true, refreshState always reloads the
     * organisation, and a failed load shows the retry state instead of starting the download.
     */
    private var reload: Boolean = false
    /**
     * Holds the most recent task; each call to startDownload replaces it.
     */
    private var downloadTask: DownloadTask? = null

    private fun initViews() {}

    private fun setupListeners() {
        // Both start hidden. refreshState later shows the progress indicator and onDownloadFailed
        // shows the retry button.
        binding.progress.visibility = View.INVISIBLE
        binding.retryButton.visibility = View.INVISIBLE
        binding.retryButton.setOnClickListener { refreshState() }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = ""

        // The activity requires launch extras; starting it without any throws here.
        val args = intent.extras!!
        reload = args.getBoolean("reload", false)

        binding = FirstTimeDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        // The progress shows while a load or download runs; that one is not started again.
        if (binding.progress.visibility != View.VISIBLE) refreshState()
    }

    private fun startDownload() {
        // Both outcomes drive the UI: failure shows the retry state, and success applies the
        // locale and leaves the screen.
        downloadTask = DownloadTask(this, containerIds(), object : RequestCallback<Boolean>() {
            override fun onFailure(exceptions: List<Exception?>?) {
                onDownloadFailed()
            }

            override fun onSuccess(result: Boolean) {
                applyLocaleAndNavigate()
            }
        })
        downloadTask!!.execute(0)
    }

    private fun applyLocaleAndNavigate() {
        val config = resources.configuration
        // The saved session language wins. If it is blank, a single-language organisation uses its
        // configured language code and a multi-language one uses "en". For example, a
        // multi-language organisation with no saved choice gets "en".
        var language: String? = SessionUtils.selectedLanguage(this, containerIds())
        val org = JobRepositoryProvider(this, containerIds()).organisation()

        if (StringUtils.isBlank(language)) {
            language = if (!org.isMultiLanguage()) org.settings().language().code() else "en"
        }

        // Only the layout direction is taken from this locale, so a right-to-left language mirrors
        // the layout before navigation.
        config.setLayoutDirection(Locale(language))
        resources.updateConfiguration(config, resources.displayMetrics)

        LoginLimitHandler.navigate(LoginLimitHandler.downloadCompleteRoute(), this, containerIds())
    }

    private fun onDownloadFailed() {
        binding.message.text = localizer().translate("firsttimedownload.labels.retry")
        binding.retryButton.text = localizer().translate(
            "firsttimedownload.action.retry"
        )
        binding.progress.visibility = View.INVISIBLE
        binding.retryButton.visibility = View.VISIBLE
    }

    private fun refreshState() {
        // Stays null when the user is not logged in, which sends the branding check below to the
        // default splash logo.
        var org: UserProfile? = null

        val repository = containerIds().repository(this)
        val authenticated = repository.isLoggedIn()

        if (authenticated) {
            org = JobRepositoryProvider(this, containerIds()).organisation()
        }

        if (org != null && org.hasCustomBranding()) {
            styler().applyBackground(binding.background)
            styler().applyCard(binding.container, listOf(binding.message), emptyList())
            styler().applyButtons(listOf(binding.retryButton))
        } else {
            binding.logo.setImageResource(R.drawable.splash)
        }

        val gifUrl = SessionUtils.splashGifUrl(this)

        if (StringUtils.isNotBlank(gifUrl)) {
            UrlHandler.handle(this, containerIds(), gifUrl)
        }

        // Resets the screen to the in-progress state, undoing what onDownloadFailed showed, so a
        // retry click starts from the same state as the first run.
        binding.message.text = localizer().translate("firsttimedownload.message.info")
        binding.retryButton.visibility = View.INVISIBLE
        binding.progress.visibility = View.VISIBLE

        // First-run path for a logged-in user. A failed organisation load is ignored here and the
        // download starts anyway.
        if (!reload && repository.isLoggedIn()) {
            // Flag 72 set: the download is requested through the event bus instead of refreshing the organisation.
            if (org != null && org.hasFlag(72)) {
                de.greenrobot.event.EventBus.getDefault().post(DownloadRequestEvent(containerIds()))
            } else {
                // The flag is set before the load begins, whatever the load's outcome.
                org?.setFlag(72)
                repository.loadOrganisation(object : RequestCallback<UserProfile>() {
                    override fun onFailure(exceptions: List<Exception?>?) {
                        startDownload()
                    }

                    override fun onSuccess(result: UserProfile) {
                        startDownload()
                    }
                })
            }
        } else {
            // In reload mode, or when the user is not logged in, the organisation must load
            // successfully before the download; a failure shows the retry state.
            repository.loadOrganisation(object : RequestCallback<UserProfile>() {
                override fun onFailure(exceptions: List<Exception?>?) {
                    onDownloadFailed()
                }

                override fun onSuccess(result: UserProfile) {
                    startDownload()
                }
            })
        }
    }
}
