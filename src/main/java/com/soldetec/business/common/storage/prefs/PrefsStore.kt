/*
 * Every call opens the same private prefs file through the app context. The platform caches that
 * file, so this object holds no state of its own. Writes use apply, which updates memory at once
 * and saves to disk later. commitBoolean alone waits for the disk write and returns whether it
 * succeeded.
 */
package com.soldetec.business.common.storage.prefs

import android.content.Context
import android.content.SharedPreferences
import com.soldetec.business.AppProvider

/** The app's one key/value store on SharedPreferences. */
object PrefsStore {
    private fun prefs(): SharedPreferences =
        AppProvider.getContext().getSharedPreferences("wdd_prefs", Context.MODE_PRIVATE)

    /**
     * The platform's getString is nullable, so the fallback keeps the result a non-null String.
     */
    @JvmStatic
    fun getString(key: String, def: String): String = prefs().getString(key, def) ?: def

    @JvmStatic
    fun getString(key: String): String = getString(key, "")

    @JvmStatic
    fun putString(key: String, value: String?) = prefs().edit().putString(key, value).apply()

    @JvmStatic
    fun getLong(key: String, def: Long): Long = prefs().getLong(key, def)

    @JvmStatic
    fun putLong(key: String, value: Long) = prefs().edit().putLong(key, value).apply()

    @JvmStatic
    fun getInt(key: String, def: Int): Int = prefs().getInt(key, def)

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs().edit().putInt(key, value).apply()

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = prefs().getBoolean(key, def)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

    /** Writes at once (commit), for values read before the process may end. */
    @JvmStatic
    fun commitBoolean(key: String, value: Boolean): Boolean = prefs().edit().putBoolean(key, value).commit()

    /** Stores a String, Long, Int or Boolean under [key]; anything else as its text. */
    @JvmStatic
    fun put(key: String, value: Any?) {
        // A Double or Float is stored as text and must be read back with getString. A null value
        // reaches putString and removes the key.
        when (value) {
            is Long -> putLong(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            else -> putString(key, value?.toString())
        }
    }
}
