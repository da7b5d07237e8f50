/*
 * Turns branding keys into colours, each with a built-in default, and paints the backgrounds,
 * texts and drawables of the views it is given. Some defaults chain: the toolbar colours fall back
 * to the accent pair, and the secondary colours reuse the text, surface or accent colour.
 */
package ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import core.ContainerIds
import org.json.JSONObject

/**
 * Applies the container's branding (colours in its stored document) to views. The branding is
 * read once and kept until reset. The screens name its members in several ways; the extra names
 * fall through to the fullest.
 */
class Styler(private val context: Context, private val containerIds: ContainerIds) {

    /**
     * Null until the first read and after reset. branding() gives an empty object for a document
     * without branding, so after one read this stays set and every colour takes its default.
     */
    private var cached: JSONObject? = null
    private val branding
        get() = cached ?: containerIds.repository(context).organisation().branding().json.also { cached = it }

    /** Reads the branding again, for a document that changed. */
    fun reset() {
        cached = null
    }

    /**
     * An empty or missing key gives the default, and any other text goes to Color.parseColor:
     * "#FF0000" gives red, and text it can't read throws IllegalArgumentException.
     */
    private fun color(key: String, default: Int) =
        branding.optString(key).takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) } ?: default

    fun backgroundColor() = color("background_color", Color.WHITE)
    fun surfaceColor() = color("surface_color", Color.rgb(245, 245, 245))
    fun textColor() = color("text_color", Color.rgb(33, 33, 33))
    fun accentColor() = color("accent_color", Color.rgb(25, 118, 210))
    fun accentTextColor() = color("accent_text_color", Color.WHITE)
    /**
     * With no toolbar_color and no accent_color this gives rgb(25, 118, 210), through
     * accentColor's own default.
     */
    fun toolbarColor() = color("toolbar_color", accentColor())
    fun toolbarTextColor() = color("toolbar_text_color", accentTextColor())
    fun separatorColor() = color("separator_color", Color.rgb(189, 189, 189))
    fun badgeColor() = color("badge_color", Color.rgb(211, 47, 47))
    fun linkColor() = accentColor()
    fun iconColor() = textColor()
    fun actionTextColor() = accentColor()
    fun navigationBackgroundColor() = surfaceColor()
    fun toolbarIconColor() = toolbarTextColor()
    fun plainToolbarIconColor() = textColor()
    fun overlayColor() = textColor()
    val primaryColor get() = accentColor()

    fun getAccentColor() = accentColor()
    fun getToolbarColor() = toolbarColor()
    fun getToolbarTextColor() = toolbarTextColor()
    fun getIconColor() = iconColor()
    fun getOverlayColor() = overlayColor()

    /**
     * Drops the alpha and pads to six hex digits: the default rgb(33, 33, 33) gives "#212121".
     */
    fun textColorHex() = String.format("#%06X", 0xFFFFFF and textColor())
    fun theme(): Styler? = this

    fun applyBackground(view: View) = view.setBackgroundColor(backgroundColor())
    fun styleBackground(view: View) = applyBackground(view)

    /**
     * Views that aren't TextViews are skipped rather than failing.
     */
    fun styleTextViews(texts: List<View>) = texts.forEach { (it as? TextView)?.setTextColor(textColor()) }

    /**
     * Every view gets the accent background, but only TextViews, Buttons included, get the accent
     * text colour.
     */
    fun applyButtons(buttons: List<View>) = buttons.forEach {
        it.setBackgroundColor(accentColor())
        (it as? TextView)?.setTextColor(accentTextColor())
    }
    fun styleButtons(buttons: List<View>) = applyButtons(buttons)
    fun applyToButtons(buttons: List<View>) = applyButtons(buttons)
    fun styleInputs(inputs: List<View>) = styleTextViews(inputs)

    /** A container in the screen's background, its texts in the text colour and its titles in the accent. */
    fun applyContainer(container: View, texts: List<View>, titles: List<View>) {
        applyBackground(container)
        styleTextViews(texts)
        titles.forEach { (it as? TextView)?.setTextColor(accentColor()) }
    }
    fun styleContainer(container: View, texts: List<View>, titles: List<View>) =
        applyContainer(container, texts, titles)
    fun styleScreen(container: View, texts: List<View>, titles: List<View>) = applyContainer(container, texts, titles)
    fun styleFormFields(container: View, texts: List<View>, titles: List<View>) =
        applyContainer(container, texts, titles)
    fun applyToViews(container: View, texts: List<View>, titles: List<View>) = applyContainer(container, texts, titles)

    /** A card: the container on the surface colour. */
    fun applyCard(container: View, texts: List<View>, titles: List<View>) {
        applyContainer(container, texts, titles)
        // Runs after applyContainer, so the surface colour replaces the background that call has
        // just set.
        container.setBackgroundColor(surfaceColor())
    }
    fun styleCard(container: View, texts: List<View>, titles: List<View>) = applyCard(container, texts, titles)

    fun styleToolbar(toolbar: View, icons: List<View>, titles: List<TextView>) {
        toolbar.setBackgroundColor(toolbarColor())
        titles.forEach { it.setTextColor(toolbarTextColor()) }
    }
    fun stylePlainToolbar(icons: List<View>, titles: List<TextView>) = titles.forEach { it.setTextColor(textColor()) }

    fun styleRoundedViews(
        stroke: Int, views: List<View>, fill: Int, radii: FloatArray, strokeWidth: Int
    ) = views.forEach {
        // Each view gets its own GradientDrawable. cornerRadii takes eight values, an x and a y
        // radius for each corner, and strokeWidth is in pixels.
        it.background = GradientDrawable().apply { setColor(fill); cornerRadii = radii; setStroke(strokeWidth, stroke) }
    }
}
