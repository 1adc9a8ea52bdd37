package com.mibelio.litchipilot.util

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object PackageUtils {
    fun isPackageInstalled(packageManager: PackageManager, packageName: String): Boolean = try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** A browser that can open web links as the default handler of the web (one that verifies sites for a trusted web activity). */
    fun isBrowserVerified(packageManager: PackageManager, packageName: String): Boolean =
        packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), 0)
            .any { it.activityInfo.packageName == packageName }
}
