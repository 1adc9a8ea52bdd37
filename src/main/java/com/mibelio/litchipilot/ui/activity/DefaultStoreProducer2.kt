/*
 * Returns the activity's ViewModelStore when invoked, so ViewModels kept in it are tied to that
 * activity.
 */
package com.mibelio.litchipilot.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultStoreProducer2(private val activity: ComponentActivity) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
