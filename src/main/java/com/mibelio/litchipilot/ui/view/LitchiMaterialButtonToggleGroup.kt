/*
 * A toggle group that can check a button without notifying the first checked listener registered
 * on it. It does this by removing that listener around check() and adding it back afterwards.
 */
package com.mibelio.litchipilot.ui.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButtonToggleGroup

class LitchiMaterialButtonToggleGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialButtonToggleGroup(context, attrs) {
    private var checkedListener: OnButtonCheckedListener? = null
    fun checkButtonSilently(buttonId: Int) {
        checkedListener?.let { removeOnButtonCheckedListener(it) }
        check(buttonId)
        checkedListener?.let { addOnButtonCheckedListener(it) }
    }
    /**
     * Only the first listener is remembered. Any later ones stay attached and still fire during a
     * silent check.
     */
    override fun addOnButtonCheckedListener(listener: OnButtonCheckedListener) {
        if (checkedListener == null) {
            checkedListener = listener
        }
        super.addOnButtonCheckedListener(listener)
    }
}
