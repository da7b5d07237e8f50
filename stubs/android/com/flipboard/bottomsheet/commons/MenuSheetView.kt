/*
 * Stand-in for the bottom sheet library's menu sheet: a titled list of the items of a menu
 * resource; a tap hands the item to the listener.
 */
package com.flipboard.bottomsheet.commons

import android.content.Context
import android.graphics.Color
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

class MenuSheetView(
    context: Context,
    menuType: MenuType,
    title: CharSequence,
    private val listener: MenuItem.OnMenuItemClickListener
) : LinearLayout(context) {

    enum class MenuType { LIST }

    private val menu = PopupMenu(context, this).menu
    private val titleView = TextView(context).apply { text = title }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        setPadding(48, 32, 48, 32)
    }

    fun inflateMenu(menuRes: Int) = MenuInflater(context).inflate(menuRes, menu)

    fun getMenu(): Menu = menu

    /** The items are laid out when the sheet is shown, with the titles they have then. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeAllViews()
        addView(titleView)
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            addView(TextView(context).apply {
                text = item.title
                setPadding(0, 32, 0, 32)
                setOnClickListener { listener.onMenuItemClick(item) }
            })
        }
    }
}
