// Stand-in for the Firebase Realtime Database SDK: a place in the tree that listeners watch.
package com.google.firebase.database

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.add(FirebaseDatabase.Registration(path, listener))
        return listener
    }

    /** Nothing reaches the listener after this, not even a change already on its way. */
    fun removeEventListener(listener: ValueEventListener) = database.remove(listener)
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

class DatabaseError internal constructor(val message: String) {
    override fun toString() = message
}
