package com.mibelio.litchipilot.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelVM
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Test-only host of the camera view until MainActivity is in the build: a Hilt activity (its
 * component from the app's DaggerAppComponent, Hilt's view-model factory) that adds
 * MultiVideoChannelFragment into a fragment container and tells its view model that the drone SDK
 * is up, as MainActivity's addVideoStreamUi does.
 */
class VideoHostActivity : AppCompatActivity(), GeneratedComponentManagerHolder {
    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar)
        super.onCreate(savedInstanceState)
        componentManager.savedStateHandleHolder.let { if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras) }
        val container = FragmentContainerView(this).apply { id = View.generateViewId() }
        setContentView(container)
        supportFragmentManager.beginTransaction().add(container.id, MultiVideoChannelFragment()).commitNow()
        ViewModelProvider(this)[MultiVideoChannelVM::class.java].onDroneSDKInit()
    }
}
