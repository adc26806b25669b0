/*
 * Feeds MyFirebaseMessagingService hand-built messages and checks the notification it posts. push
 * builds a RemoteMessage either from the keys Firebase uses for notification messages or from one
 * custom data key. It passes the message to onMessageReceived and returns the notification the
 * manager holds. One test serves a real PNG from a local HTTP server; the other covers a failed
 * download, no image and a data-only message.
 */
package com.quaveza.tommys.push_notify

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.quaveza.tommys.startFirebaseProvider
import com.quaveza.tommys.ui.main.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * single() fails unless exactly one notification is posted, so repeated calls in one test
     * depend on each post replacing the previous one.
     */
    private fun push(image: String?, notification: Boolean = true): Notification {
        startFirebaseProvider()
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val data = Bundle().apply {
            putString("from", "/topics/broadcast")
            if (notification) {
                putString("gcm.n.e", "1")
                putString("gcm.notification.title", "Half off")
                putString("gcm.notification.body", "Today only")
                image?.let { putString("gcm.notification.image", it) }
            } else putString("offer", "half")
        }
        service.onMessageReceived(RemoteMessage(data))
        val nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        return shadowOf(nm).allNotifications.single()
    }

    @Test
    fun messageWithImagePostsNotificationWithPicture() {
        // A 4x3 PNG; the width of 4 checked later shows the posted picture is this image.
        val bytes = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Port 0 lets the system pick a free port, read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/offer.png") { ex ->
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            val n = push("http://127.0.0.1:${server.address.port}/offer.png")
            assertEquals("sample_grill_default", n.channelId)
            assertEquals("Half off", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
            assertEquals("Today only", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
            assertEquals(4, n.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java)!!.width)
        } finally {
            // stop(0) closes at once, so the port is freed even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun messageWithoutImageOrUnreachableImageStillPosts() {
        // Binding port 0 and closing it again yields a port with nothing listening, so the
        // download is refused at once.
        val closedPort = ServerSocket(0).use { it.localPort }
        // The download fails: the big-picture style is still set, with no picture.
        val failed = push("http://127.0.0.1:$closedPort/offer.png")
        assertEquals(Notification.BigPictureStyle::class.java.name, failed.extras.getString(Notification.EXTRA_TEMPLATE))
        assertNull(failed.extras.get(Notification.EXTRA_PICTURE))
        // Same id 1234: the next push replaces it (single() in push).
        val plain = push(null)
        assertEquals("Today only", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Without an image key the notification uses no big-picture template.
        assertNull(plain.extras.getString(Notification.EXTRA_TEMPLATE))
        // a data-only message is posted too
        assertNull(push(null, notification = false).extras.getCharSequence(Notification.EXTRA_TEXT))
    }
}
