/*
 * Shared helpers for the sync workers: the network constraint their requests need, and the
 * notification WorkManager shows when a worker runs in the foreground. createForegroundInfo wraps
 * the notification from createNotification. On API 26 and later, createNotification first
 * registers the notification channel.
 */
package com.mibelio.litchipilot.data.sync

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import com.mibelio.litchipilot.R

/**
 * Every ForegroundInfo built here uses this id, so all foreground syncs reuse one notification
 * slot.
 */
const val NOTIFICATION_ID = 1
const val CHANNEL_ID = "SyncNotificationChannel"

fun buildConstraints(): Constraints {
    // Requests wait until any network is connected; metered connections are allowed.
    return Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
}

fun Context.createForegroundInfo(): ForegroundInfo {
    return ForegroundInfo(NOTIFICATION_ID, createNotification(this))
}

fun createNotification(context: Context): Notification {
    // Create a Notification channel
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name = context.getString(R.string.sync_channel_name)
        val descriptionText = context.getString(R.string.sync_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
        mChannel.description = descriptionText
        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // If the service is not a NotificationManager, the channel step is skipped and the
        // notification is still built.
        notificationManager?.createNotificationChannel(mChannel)
    }

    return NotificationCompat.Builder(context, CHANNEL_ID)
        // Set the small icon resource
        .setSmallIcon(R.drawable.ic_sync_small)
        // Set the title
        .setContentTitle(context.getString(R.string.synchronizing))
        .setPriority(android.app.Notification.PRIORITY_DEFAULT)
        .build()
}
