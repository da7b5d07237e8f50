/*
 * Gives typed views over one stored app document. Each accessor builds a new wrapper around the
 * matching part of the JSON on every call, and uses an empty object when that part is missing, so
 * a getter never returns a null wrapper and only falls back to its defaults. The objects extension
 * turns JSON arrays into lists for these readers. AppConfig's pages take titles translated through
 * LocalizationHelper, and SplashImages checks its entries against files on disk. setFlag is the
 * only writer: it changes the JSON and then hands it to the repository's store.
 */
package models

import android.content.Context
import core.ContainerIds
import org.json.JSONArray
import org.json.JSONObject
import repository.JobRepositoryProvider
import utils.FileUtils

/** The stored app document of one container: settings, branding, labels, navigation and features. */
class UserProfile(json: JSONObject, private val repository: JobRepositoryProvider) : JsonModel(json) {

    /**
     * The ids come from the repository this profile was loaded through, not from the JSON.
     */
    fun containerIds() = repository.containerIds

    /**
     * Returns the first entry in "features" whose id matches, so when ids repeat the first one
     * wins. It returns null when nothing matches or the array is missing.
     */
    fun findFeature(featureId: String) = json.optJSONArray("features").objects()
        .firstOrNull { it.optString("id") == featureId }?.let { FeatureEntry(it) }

    fun getFeature(featureId: String) = findFeature(featureId)

    /**
     * Empty when the document has no labels, and LocalizationHelper then returns each key as its
     * own text.
     */
    fun labels(): JSONObject = json.optJSONObject("labels") ?: JSONObject()

    /**
     * Builds a new Settings on every read, so a change to the JSON shows at once.
     */
    val settings get() = Settings(json.optJSONObject("settings") ?: JSONObject())

    fun settings() = settings

    fun loginSettings() = settings.loginConfig

    fun getFeatures() = loginSettings()

    fun branding() = Branding(json.optJSONObject("branding") ?: JSONObject())

    /**
     * True only when branding has at least one key: a missing branding or {} gives false.
     */
    fun hasCustomBranding() = json.optJSONObject("branding")?.length() ?: 0 > 0

    fun languages() = json.optJSONArray("languages").objects()

    /**
     * A missing languages array counts as zero entries, so it gives false.
     */
    fun isMultiLanguage() = languages().size > 1

    fun splashImages() = SplashImages(json.optJSONArray("splash_images").objects())

    /**
     * A linear scan of "flags", false when the array is missing. flags!! is only reached when the
     * array exists, because otherwise the range is empty.
     */
    fun hasFlag(flag: Int) =
        json.optJSONArray("flags").let { flags -> (0 until (flags?.length() ?: 0)).any { flags!!.getInt(it) == flag } }

    /** Keeps the flag in the stored document, so that the next read has it. */
    fun setFlag(flag: Int) {
        // This guard keeps the flags free of duplicates.
        if (hasFlag(flag)) return
        // Appends to the existing array, or starts one when the document has none.
        json.put("flags", (json.optJSONArray("flags") ?: JSONArray()).put(flag))
        // Runs after the change, so the file that store writes, and the FeatureUpdatedEvent and
        // NavigationChangedEvent it posts, all see the new flag.
        repository.store(json)
    }
}

/** The app's own settings in the document: its language, links, login and look. */
class Settings(json: JSONObject) : JsonModel(json) {

    val loginConfig get() = LoginConfig(json.optJSONObject("login") ?: JSONObject())

    fun loginConfig() = loginConfig

    fun getFeatures() = loginConfig

    /**
     * Reads skip_enabled from the login object, not from settings itself.
     */
    val isSkipEnabled get() = loginConfig.isSkipEnabled()

    fun language() = Language(json.optJSONObject("language") ?: JSONObject())

    /**
     * Null when the key is missing; this is separate from LoginConfig's own terms_url.
     */
    fun termsUrl(): String? = json.optString("terms_url", null)

    fun privacyUrl(): String? = json.optString("privacy_url", null)

    fun appTitle(): String? = json.optString("app_title", null)

    fun showRegisterButton() = json.optBoolean("show_register_button")

    fun backgroundImage() = Image(json.optJSONObject("background_image") ?: JSONObject())
}

/** How the app logs in: which screen, what it offers, and the OpenID Connect client. */
class LoginConfig(json: JSONObject) : JsonModel(json) {

    fun type(): String = json.optString("type")

    fun isSkipEnabled() = json.optBoolean("skip_enabled")

    fun isSkipLoginEnabled() = isSkipEnabled()

    fun isContactSupportEnabled() = json.optBoolean("contact_support_enabled")

    fun supportEmail(): String = json.optString("support_email")

    val isOtpEnabled get() = json.optBoolean("otp_enabled")

    val isRegistrationEnabled get() = json.optBoolean("registration_enabled")

    fun termsUrl(): String? = json.optString("terms_url", null)

    fun privacyUrl(): String? = json.optString("privacy_url", null)

    val authEndpoint: String get() = json.optString("auth_endpoint")
    val tokenEndpoint: String get() = json.optString("token_endpoint")
    val clientId: String get() = json.optString("client_id")
    val redirectUri: String get() = json.optString("redirect_uri")
    val scopes: String get() = json.optString("scopes")

    /**
     * Requires all four of these values to be non-blank, while scopes is not checked. For example,
     * a missing client_id reads as "" and makes this false.
     */
    val isValid get() = listOf(authEndpoint, tokenEndpoint, clientId, redirectUri).all { it.isNotBlank() }
}

class Language(json: JSONObject) : JsonModel(json) {
    /**
     * Falls back to "en" when the document gives no code.
     */
    fun code(): String = json.optString("code", "en")
}

class Image(json: JSONObject) : JsonModel(json) {
    fun url(): String? = json.optString("url", null)
    /**
     * True when the url is missing or only whitespace.
     */
    fun isEmpty() = url().isNullOrBlank()
}

class Branding(json: JSONObject) : JsonModel(json) {
    fun logoUrl(): String? = json.optString("logo_url", null)
}

/** The splash images of the document; resolve gives those downloaded for the container. */
class SplashImages(images: List<JSONObject>) {
    /**
     * Built once, when the object is created.
     */
    val attachments = images.map { Attachment(it) }

    /**
     * Keeps only the entries that have a file_name whose file exists in the container's images
     * folder. imagesDir creates that folder if needed and can throw IOException.
     */
    fun resolve(context: Context, containerIds: ContainerIds) =
        AttachmentList(attachments.filter {
            it.fileName() != null && java.io.File(FileUtils.imagesDir(context, containerIds), it.fileName()!!).exists()
        })
}

class Attachment(json: JSONObject) : JsonModel(json) {
    fun fileName(): String? = json.optString("file_name", null)
    fun url(): String? = json.optString("url", null)
}

class AttachmentList(private val attachments: List<Attachment>) {
    val size get() = attachments.size
    operator fun get(index: Int) = attachments[index]
}

/**
 * A null array gives an empty list, and any element that isn't an object makes getJSONObject throw
 * JSONException.
 */
fun JSONArray?.objects(): List<JSONObject> =
    if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }

/** The home screen's part of the document: its navigation pages and its footer. */
class AppConfig(json: JSONObject) : JsonModel(json) {

    /**
     * Each title is the label for its key, or the key itself when there is no label.
     */
    fun navigationPages(localizer: ui.LocalizationHelper) =
        PageList(json.optJSONArray("navigation").objects().map { Page(it, localizer.translate(it.optString("title"))) })

    fun footer() = Footer(json.optJSONObject("footer") ?: JSONObject())
}

class Footer(json: JSONObject) : JsonModel(json) {
    fun cover() = Image(json.optJSONObject("cover") ?: JSONObject())
    fun link(): String = json.optString("link")
}

/**
 * The title is fixed when the page is built, while the type is read from the JSON on each call.
 */
class Page(json: JSONObject, private val title: String) : JsonModel(json) {
    fun isType(type: String) = json.optString("type") == type
    fun title() = title
}

/**
 * Iteration is delegated to the list; elementAt in the tab adapter walks this iterator.
 */
class PageList(private val pages: List<Page>) : Iterable<Page> by pages {
    val size get() = pages.size
}

class Banner(json: JSONObject) : JsonModel(json) {
    fun title(): String = json.optString("title")
    fun message(): String = json.optString("message")
}
