/*
 * Returns the activity's default ViewModel factory when invoked. The property is read fresh on
 * every call, so nothing is cached here.
 */
package com.mibelio.litchipilot.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProducer7(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
