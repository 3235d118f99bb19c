// Stand-in for the Firebase Realtime Database SDK (SKELETON: filled in by the catalogue work).
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    fun setPersistenceEnabled(enabled: Boolean) {}

    companion object {
        private val database = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = database
    }
}
