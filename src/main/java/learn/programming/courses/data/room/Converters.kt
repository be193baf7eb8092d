/*
 * Turns the list columns into JSON text and back with one Gson instance, and a null value stays
 * null in both directions. The anonymous TypeToken subclasses keep the element type, which erasure
 * would otherwise lose.
 */
package learn.programming.courses.data.room

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import learn.programming.courses.data.responses.PurchasedCourse

/** Stores the list columns of the tables as JSON text. */
class Converters {
    private val gson = Gson()

    fun listToJson(value: List<PurchasedCourse>?): String? = value?.let { gson.toJson(it) }

    fun jsonToList(value: String?): List<PurchasedCourse>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<PurchasedCourse>>() {}.type) }

    fun topicsToJson(value: List<String>?): String? = value?.let { gson.toJson(it) }

    fun jsonToTopics(value: String?): List<String>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<String>>() {}.type) }
}
