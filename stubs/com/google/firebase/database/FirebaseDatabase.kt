// Stand-in for the Firebase Realtime Database SDK: the tree is a JSON document that a setting names.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseApp
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The database of the default FirebaseApp. Its tree is the JSON document named by the system
 * property "firebase.database.url", else by the string resource firebase_database_url: an
 * absolute file path, read again whenever the file changes, or the name of an app asset.
 * Listeners hear on the main thread, once when they are added and again when their node changes.
 */
class FirebaseDatabase private constructor(private val app: FirebaseApp) {

    internal class Registration(val path: List<String>, val listener: ValueEventListener) {
        @Volatile var active = true
        var seen: String? = null // the node last told of; worker thread only
    }

    private val registrations = CopyOnWriteArrayList<Registration>()
    private var stamp: String? = null
    private var tree: Any? = null // the parsed document, or the DatabaseError that reading gave
    private val ticks = worker.scheduleWithFixedDelay({ sync() }, POLL_MS, POLL_MS, TimeUnit.MILLISECONDS)

    /** The tree is a local document, so it is on disk already. */
    fun setPersistenceEnabled(enabled: Boolean) {}

    fun getReference(path: String) = DatabaseReference(this, path.split("/").filter { it.isNotEmpty() })

    internal fun add(registration: Registration) {
        registrations.add(registration)
        worker.execute { sync() }
    }

    internal fun remove(listener: ValueEventListener) {
        for (registration in registrations.filter { it.listener === listener }) {
            registration.active = false
            registrations.remove(registration)
        }
    }

    /** Worker thread: reads the document when it has changed, then tells each listener whose node changed. */
    private fun sync() {
        if (registrations.isEmpty()) return
        try {
            val location = location()
            val file = if (location.startsWith("/")) File(location) else null
            val stamp = "$location ${file?.lastModified()} ${file?.length()}"
            if (stamp != this.stamp) {
                tree = JSONObject(file?.readText() ?: app.applicationContext.assets.open(location).reader().use { it.readText() })
                this.stamp = stamp
            }
        } catch (e: Exception) {
            tree = DatabaseError(e.toString())
            stamp = null
        }
        for (registration in registrations) {
            var node = tree
            for (key in registration.path) node = if (node is DatabaseError) node else (node as? JSONObject)?.opt(key)
            val seen = node.toString()
            if (seen == registration.seen) continue
            registration.seen = seen
            val snapshot = DataSnapshot(registration.path.lastOrNull(), node)
            Handler(Looper.getMainLooper()).post {
                if (registration.active) {
                    if (node is DatabaseError) registration.listener.onCancelled(node)
                    else registration.listener.onDataChange(snapshot)
                }
            }
        }
    }

    private fun location(): String {
        val context = app.applicationContext
        return System.getProperty("firebase.database.url")
            ?: context.getString(context.resources.getIdentifier("firebase_database_url", "string", context.packageName))
    }

    companion object {
        private const val POLL_MS = 200L
        private val worker = Executors.newSingleThreadScheduledExecutor { Thread(it, "database").apply { isDaemon = true } }
        private var database: FirebaseDatabase? = null

        /** One database per default app; a new app (a new process, or a new test) gets a new one. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseDatabase {
            val app = FirebaseApp.getInstance()
            database?.let { if (it.app === app) return it else it.ticks.cancel(false) }
            return FirebaseDatabase(app).also { database = it }
        }
    }
}
