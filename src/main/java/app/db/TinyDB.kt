package app.db

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson

/**
 * Small key-value store over the app's default SharedPreferences that keeps lists of objects as
 * JSON arrays (one string per element), read back as the given class.
 */
class TinyDB(context: Context) {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val gson = Gson()

    /**
     * The objects stored under [key], each parsed as [mClass]; empty when nothing is stored.
     */
    fun getListObject(key: String, mClass: Class<*>): ArrayList<Any?> {
        val stored = preferences.getString(key, null) ?: return ArrayList()
        val items = gson.fromJson(stored, Array<String>::class.java) ?: return ArrayList()
        return items.mapTo(ArrayList()) { gson.fromJson(it, mClass) }
    }

    /**
     * Replaces what is stored under [key] with [objArray], each element written as JSON.
     */
    fun putListObject(key: String, objArray: List<Any?>?) {
        val items = objArray.orEmpty().map { gson.toJson(it) }
        preferences.edit().putString(key, gson.toJson(items)).apply()
    }
}
