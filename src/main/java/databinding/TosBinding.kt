/*
 * Builds the terms screen's views from a freshly inflated root, looking up each one by id when the
 * binding is constructed. A missing id makes construction throw instead of leaving a null field.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import io.aida.plato.R

/** The views of layout tos, bound by hand. */
class TosBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * Fields are set in the order they are declared, each found under rootView, so the first id
     * that is missing stops construction.
     */
    val tosMain: LinearLayout = ViewCompat.requireViewById(rootView, R.id.tosMain)
    val logo: ImageView = ViewCompat.requireViewById(rootView, R.id.logo)
    val container: LinearLayout = ViewCompat.requireViewById(rootView, R.id.container)
    val title: TextView = ViewCompat.requireViewById(rootView, R.id.title)
    val agreementText: TextView = ViewCompat.requireViewById(rootView, R.id.agreementText)
    val acceptButton: Button = ViewCompat.requireViewById(rootView, R.id.acceptButton)
    val divider: View = ViewCompat.requireViewById(rootView, R.id.divider)
    val termsLink: TextView = ViewCompat.requireViewById(rootView, R.id.termsLink)
    val privacyLink: TextView = ViewCompat.requireViewById(rootView, R.id.privacyLink)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller must add getRoot() to a
         * parent itself.
         */
        fun inflate(inflater: LayoutInflater) = TosBinding(inflater.inflate(R.layout.tos, null, false))
    }
}
