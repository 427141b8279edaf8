/*
 * Parses and writes JSON with Gson. Every parse goes through the two fromJson overloads, which
 * turn null, empty text or any exception into null. The list helpers turn that null into an empty
 * ArrayList. mapToJsonNoHtmlEscaping keeps characters such as < and & as they are, where the
 * default Gson escapes them.
 */
package com.soldetec.lib.common.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** JSON on Gson; a parse failure gives null (or an empty list) rather than an exception. */
object JsonUtils {
    private val gson = Gson()
    private val plainGson = GsonBuilder().disableHtmlEscaping().create()

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? =
        try { if (json.isNullOrEmpty()) null else gson.fromJson(json, clazz) } catch (e: Exception) { null }

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? =
        try { if (json.isNullOrEmpty()) null else gson.fromJson<T>(json, type) } catch (e: Exception) { null }

    @JvmStatic
    fun <T> jsonToObj(json: String?, type: Type): T? = fromJson(json, type)

    @JvmStatic
    fun <T> jsonToArrList(json: String?, clazz: Class<T>): ArrayList<T> {
        // Builds the type ArrayList<clazz> at run time because T is erased, so Gson creates clazz
        // objects rather than maps.
        val type = TypeToken.getParameterized(ArrayList::class.java, clazz).type
        return fromJson<ArrayList<T>>(json, type) ?: ArrayList()
    }

    @JvmStatic
    fun <T> jsonToList(json: String?, clazz: Class<T>): List<T> = jsonToArrList(json, clazz)

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun mapToJson(map: Map<*, *>?): String = gson.toJson(map)

    /**
     * Unlike mapToJson, which gives the text "null" for a null map, this returns a null reference.
     */
    @JvmStatic
    fun toMapJson(map: Map<*, *>?): String? = if (map == null) null else gson.toJson(map)

    @JvmStatic
    fun mapToJsonNoHtmlEscaping(map: Map<*, *>?): String = plainGson.toJson(map)
}
