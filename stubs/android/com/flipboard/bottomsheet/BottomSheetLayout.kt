/*
 * Stand-in for the bottom sheet library, which no registry serves: a layout that shows one sheet
 * view at its bottom, over its content, until the sheet is dismissed.
 */
package com.flipboard.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

class BottomSheetLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var sheet: View? = null

    fun isSheetShowing() = sheet != null

    fun showWithSheetView(view: View) {
        dismissSheet()
        sheet = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun dismissSheet() {
        sheet?.let { removeView(it) }
        sheet = null
    }
}
