/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * MainActivity. onMessageReceived stores the NotificationManager in a field, then calls
 * sendNotification. sendNotification creates the channel on API 26+ and builds the notification
 * from the message's title and body. If the message carries an image URL, it downloads the image
 * through getBitmapfromUrl and shows it in a big-picture style before posting. The manager,
 * channel and builder live in lateinit fields, so sendNotification relies on onMessageReceived
 * having set the manager first.
 */
package com.quaveza.tommys.push_notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log

import com.quaveza.tommys.R
import com.quaveza.tommys.ui.main.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class MyFirebaseMessagingService : FirebaseMessagingService() {
    val TAG = "MyFirebaseMessagingService"
    lateinit var notificationManager: NotificationManager
    lateinit var notificationChannel: NotificationChannel
    lateinit var builder: Notification.Builder

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.e(TAG, " onMessageReceived: ")
        // Must run before sendNotification, which reads this lateinit field.
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        Log.e(TAG, " From: " + remoteMessage.from);

        Log.e(TAG, " Notification Message Body: " + remoteMessage.notification?.body)
        Log.e(TAG, " Notification Message title: " + remoteMessage.notification?.title)
        sendNotification(remoteMessage)
    }

    override fun onNewToken(token: String) {
        Log.e(TAG, " Refreshed token: " + token);
    }

    /**
     * Blocking download on the caller's thread; returns null on any exception, or when
     * BitmapFactory cannot decode the bytes.
     */
    fun getBitmapfromUrl(imageUrl: String): Bitmap? {
        var connection: HttpURLConnection? = null
        return try {
            val url: URL = URL(imageUrl)
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection.setDoInput(true)
            connection.connect()
            val input: InputStream = connection.getInputStream()
            // use closes the stream after decoding, and finally disconnects even on failure.
            input.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Log.e(TAG, " Error in getting notification image: " + e.localizedMessage)
            null
        } finally {
            connection?.disconnect()
        }
    }

    /* Build And notify with notification  */
    private fun sendNotification(remoteMessage: RemoteMessage) {

        // The same id names the channel created below and is passed to the builder, so
        // notifications land in that channel.
        val id = getString(R.string.default_notification_channel_id)
        val title = getString(R.string.app_name)

        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK clears any existing task, so tapping starts MainActivity fresh.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val defaultSoundUri: Uri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        var bitmap: Bitmap?

        /* From Api level 26 whose above */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance: Int =
                NotificationManager.IMPORTANCE_HIGH //Set the importance level

            // The channel takes the app name as its display name; re-creating an existing id does
            // not change its importance.
            notificationChannel = NotificationChannel(id, title, importance)

            notificationChannel.setShowBadge(true)

            notificationManager.createNotificationChannel(notificationChannel)
        }

        builder =
            Notification.Builder(this, id)
                .setContentText(remoteMessage.notification?.body)
                .setContentTitle(remoteMessage.notification?.title)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.notify_icon_full)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.notify_icon_full))

        if (remoteMessage.notification?.imageUrl != null) {
            // imageUrl is a Uri, so it is converted to a string for URL parsing.
            val imageUrl: String = remoteMessage.notification!!.imageUrl.toString()

            Log.e(TAG, " imageUrl $imageUrl")
            bitmap = getBitmapfromUrl(imageUrl)
            builder.setStyle(
                Notification.BigPictureStyle()
                    .bigPicture(bitmap)/*Notification with Image*/
            )
        }
        builder.let {
            // The fixed id 1234 means each new message replaces the previously shown notification.
            notificationManager.notify(1234, it.build())
        }
    }
}
