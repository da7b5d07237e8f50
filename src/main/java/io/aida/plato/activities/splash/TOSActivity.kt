/*
 * Terms-of-service acceptance screen for the organisation loaded at creation. Each resume restyles
 * the screen and fills in an HTML agreement sentence with tappable privacy and terms links,
 * localised labels and the organisation logo. Accepting stores the choice in the session,
 * navigates by the tos-accepted route and finishes. The two link views open the organisation's
 * URLs in an external viewer.
 */
package io.aida.plato.activities.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import base.ThemedActivity
import common.translate
import core.SessionUtils
import databinding.TosBinding
import features.LoginLimitHandler
import images.ImageLoader
import io.aida.plato.R
import models.UserProfile

class TOSActivity : ThemedActivity() {
    private lateinit var binding: TosBinding
    /**
     * Loaded once in onCreate from the repository. The link handlers and populateViews all read
     * it, so they depend on onCreate having run.
     */
    private lateinit var organisation: UserProfile

    private fun initViews() {

    }

    private fun setupListeners() {
        binding.acceptButton.setOnClickListener { onAcceptClick(it)}
        binding.termsLink.setOnClickListener { onTermsClick(it)}

        binding.privacyLink.setOnClickListener { onPrivacyClick(it)}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = ""

        organisation = containerIds().repository(this).organisation()

        binding = TosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        setupListeners()
    }

    private fun onAcceptClick(view: View) {
        // Acceptance is stored for these container ids before navigating; finish then removes this
        // screen from the back stack.
        SessionUtils.setTosAccepted(this, containerIds(), true)
        LoginLimitHandler.navigate(LoginLimitHandler.tosAcceptedRoute(), this, containerIds())

        finish()
    }

    private fun onTermsClick(view: View) {
        // ACTION_VIEW lets the system pick an app to open whatever URL the settings hold.
        val termsUri = Uri.parse(organisation.settings().termsUrl())
        startActivity(Intent(Intent.ACTION_VIEW, termsUri))
    }

    private fun onPrivacyClick(view: View) {
        val privacyUri = Uri.parse(organisation.settings().privacyUrl())
        startActivity(Intent(Intent.ACTION_VIEW, privacyUri))
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so theme and language changes made elsewhere show when the user
        // returns.
        populateViews()
    }

    private fun populateViews() {
        styler().applyContainer(binding.tosMain, listOf(binding.termsLink, binding.privacyLink), emptyList())

        val looper = Looper.myLooper()
        if (looper != null) {
            val handler = Handler(looper)
            // Reapplies the same container styling after 1000 ms on the current looper; this is
            // skipped when the thread has no looper.
            handler.postDelayed({
                styler().applyContainer(binding.tosMain, listOf(binding.termsLink, binding.privacyLink), emptyList())
            }, 1000)
        }

        styler().applyCard(binding.container, listOf(binding.agreementText), listOf(binding.title))
        styler().applyButtons(listOf(binding.acceptButton))

        binding.termsLink.setTextColor(styler().linkColor())
        binding.privacyLink.setTextColor(styler().linkColor())
        binding.divider.setBackgroundColor(styler().separatorColor())

        // The format takes, in order, the theme text colour hex, the agree message, then the
        // privacy URL and its label, then the terms URL and its label. The flag 0 is
        // Html.FROM_HTML_MODE_LEGACY. The result is one centred line: the agree text, a privacy
        // link, "&" and a terms link.
        binding.agreementText.text = Html.fromHtml(String.format("<div style=\"text-align: center; color: %s;\">%s <a href=\"%s\">%s</a> & <a href=\"%s\">%s</a></div>", styler().theme()!!.textColorHex(), localizer().translate("tos.message.agree"), organisation.settings().privacyUrl(), localizer().translate("tos.labels.privacy_policy"), organisation.settings().termsUrl(), localizer().translate("tos.labels.tos")), 0)
        // LinkMovementMethod makes the anchors in the HTML tappable.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()

        binding.acceptButton.text = localizer().translate("tos.labels.accept")
        binding.title.text = localizer().translate("login.labels.terms")
        binding.termsLink.text = localizer().translate("login.labels.terms")
        binding.privacyLink.text = localizer().translate("login.labels.privacy")


        // The branding logo URL is used only when the organisation has custom branding and the URL
        // is non-blank; every other case shows the launcher icon.
        if (organisation.hasCustomBranding()) {
            val logoUrl = organisation.branding().logoUrl()

            if (!logoUrl.isNullOrBlank()) {
                ImageLoader.loadUrl(binding.logo, logoUrl)
            } else {
                binding.logo.setImageResource(R.mipmap.ic_launcher)
            }
        } else {
            binding.logo.setImageResource(R.mipmap.ic_launcher)
        }
    }
}
