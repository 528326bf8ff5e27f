/*
 * Leaves the notification id and content to subclasses and provides the system NotificationManager
 * for posting them. Binding is refused because onBind returns null. START_NOT_STICKY means the
 * system does not recreate the service after killing it unless start requests are pending.
 */
package com.lanlevio.downloader.service

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * A service that runs in the foreground under the notification its subclass builds.
 */
abstract class BaseForegroundService : Service() {

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    abstract fun getNotificationId(): Int

    abstract fun getNotification(): Notification

    fun getNotificationManager(): NotificationManager {
        return getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
