package com.mibelio.litchipilot.data

import app.di2.ApplicationScope
import com.mibelio.litchipilot.data.defs.LCParseAppBuild
import com.parse.ParseQuery
import com.parse.coroutines.suspendFind
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

/**
 * The app's builds (update check), as the server's AppBuild records. Built by
 * AppBuildRepositoryFactory.
 */
@Singleton
class AppBuildRepository @Inject constructor(
    @ApplicationScope private val externalScope: CoroutineScope
) {
    /** The newest build of this application on the release channel, or null when there is none. */
    suspend fun fetchLatestBuild(applicationId: String, channel: String): LCParseAppBuild? =
        ParseQuery.getQuery(LCParseAppBuild::class.java)
            .whereEqualTo("applicationId", applicationId)
            .whereEqualTo("channel", channel)
            .suspendFind()
            .maxByOrNull { it.versionCode }
}
