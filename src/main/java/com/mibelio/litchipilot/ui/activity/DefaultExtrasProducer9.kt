/*
 * Supplies ViewModel creation extras on demand. It uses the caller's producer when that yields
 * extras, and otherwise the activity's defaults.
 */
package com.mibelio.litchipilot.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultExtrasProducer9(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extrasProducer = extrasProducer
        val extras = extrasProducer?.invoke()
        // If the producer is null, or it returns null, the activity's default extras are used.
        return if (extras != null) {
            extras
        } else {
            activity.defaultViewModelCreationExtras
        }
    }
}
