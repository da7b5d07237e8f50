package base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import core.ContainerIds
import ui.Styler
import utils.applySystemBarInsets

/**
 * The base of the full-screen media screens. Its view hooks run once the screen is created, each
 * role one chain, so the name a screen overrides is the one that runs.
 */
abstract class BaseVideoActivity : AppCompatActivity() {

    private val container by lazy { ContainerIds.of(intent.extras) }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initViews()
        refreshViews()
        setupListeners()
    }

    open fun initViews() = bindViews()
    open fun bindViews() {}
    open fun refreshViews() = setupViews()
    open fun setupViews() {}
    open fun setupListeners() = setListeners()
    open fun setListeners() {}

    fun containerIds() = container

    fun getScope() = container

    private val brandStyler by lazy { Styler(this, container) }

    fun getStyler() = brandStyler

    fun applyInsets(root: View) = applySystemBarInsets(root)
}
