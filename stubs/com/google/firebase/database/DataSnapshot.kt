// Stand-in for the Firebase Realtime Database SDK: the value of one node of the JSON tree.
package com.google.firebase.database

import org.json.JSONObject

class DataSnapshot internal constructor(val key: String?, private val value: Any?) {

    /** In the database's order: integer keys first by value, then the other keys as text. */
    val children: Iterable<DataSnapshot>
        get() {
            val node = value as? JSONObject ?: return emptyList()
            return node.keys().asSequence()
                .sortedWith(compareBy<String>({ integer(it) == null }, { integer(it) }, { it }))
                .map { DataSnapshot(it, node.get(it)) }.toList()
        }

    /** An object goes onto the setters of a new instance of type; keys without a setter are skipped. */
    fun <T> getValue(type: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return convert(value, type) as T?
    }

    private fun integer(key: String) = key.toIntOrNull()?.takeIf { it.toString() == key }

    private fun convert(value: Any?, type: Class<*>): Any? = when {
        value == null || value == JSONObject.NULL -> null
        type == String::class.java -> value.toString()
        type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> (value as Number).toInt()
        type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> (value as Number).toLong()
        type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> (value as Number).toDouble()
        type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> value as Boolean
        value is JSONObject -> type.getDeclaredConstructor().newInstance().also { item ->
            for (key in value.keys()) {
                val setter = type.methods.firstOrNull {
                    it.name == "set" + key.replaceFirstChar(Char::uppercaseChar) && it.parameterTypes.size == 1
                } ?: continue
                setter.invoke(item, convert(value.get(key), setter.parameterTypes[0]))
            }
        }
        else -> type.cast(value)
    }
}
