package com.mibelio.litchipilot.data

import app.di2.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

/**
 * The app's builds (update check). Built by AppBuildRepositoryFactory; no caller reads a member yet.
 */
@Singleton
class AppBuildRepository @Inject constructor(
    @ApplicationScope private val externalScope: CoroutineScope
)
