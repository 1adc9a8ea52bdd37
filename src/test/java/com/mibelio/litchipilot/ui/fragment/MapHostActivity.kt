package com.mibelio.litchipilot.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import com.mibelio.litchipilot.ui.viewmodel.MainViewModel
import com.mibelio.litchipilot.ui.viewmodel.MapViewModel
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Test-only host of the map until MainActivity is in the build: a Hilt activity (its component
 * from the app's DaggerAppComponent) that puts MapFragment into a full-size FragmentContainerView
 * of a ConstraintLayout, as MainActivity's map container, holds the main view model beside it (which
 * keeps the drone's connection state current), and starts the map view model's drone collectors as
 * MainActivity does once the drone SDK is up.
 */
class MapHostActivity : AppCompatActivity(), GeneratedComponentManagerHolder {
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
        setContentView(ConstraintLayout(this).apply {
            addView(container, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        })
        ViewModelProvider(this)[MainViewModel::class.java]
        supportFragmentManager.beginTransaction().add(container.id, MapFragment()).commitNow()
        ViewModelProvider(this)[MapViewModel::class.java].onDroneSdkInit()
    }
}
