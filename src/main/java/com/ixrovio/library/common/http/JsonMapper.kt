package com.ixrovio.library.common.http

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.PropertyNamingStrategy
import com.ixrovio.library.managers.AnalyticsManager
import java.io.IOException

object JsonMapper {

    private var _objectMapper: ObjectMapper? = null

    private val objectMapper: ObjectMapper
        get() {
            var objectMapper = _objectMapper
            if (objectMapper == null) {
                objectMapper = ObjectMapper()
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                objectMapper.propertyNamingStrategy = PropertyNamingStrategy.SNAKE_CASE
                _objectMapper = objectMapper
            }
            return objectMapper
        }

    /**
     * Converts JsonNode to data. Returns null if converting fails.
     *
     * @param node the JsonNode that the data will be extracted from.
     * @return The extracted data. Null if converting fails.
     */
    @JvmStatic
    fun nodeToData(node: JsonNode?): ByteArray? {
        return try {
            objectMapper.writeValueAsBytes(node)
        } catch (e: Exception) {
            val analytics = AnalyticsManager.instance
            analytics.log(JsonMapper::class.java, "Failed to convert node to bytes")
            analytics.logException(JsonMapper::class.java, e)
            null
        }
    }

    /**
     * Converts JsonNode to a list. Returns null if converting fails.
     *
     * @param node  the JsonNode that the list will be extracted from.
     * @param c the class of the list elements.
     * @return The extracted list. Null if converting fails.
     */
    @JvmStatic
    fun <T> nodeToList(node: JsonNode, c: Class<out T>): T? {
        return try {
            nodeToListOrThrow(node, c)
        } catch (e: Exception) {
            val analytics = AnalyticsManager.instance
            analytics.log(JsonMapper::class.java, "Failed to JSON node to list")
            analytics.logException(JsonMapper::class.java, e)
            null
        }
    }

    /**
     * Converts JsonNode to a list.
     *
     * @param node  the JsonNode that the list will be extracted from.
     * @param c the class of the list elements.
     * @return The extracted list.
     * @throws IOException when this fails to extract a list.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun <T> nodeToListOrThrow(node: JsonNode, c: Class<out T>): T {
        val type = objectMapper.typeFactory.constructCollectionType(List::class.java, c)
        return objectMapper.readValue(node.traverse(), type) as T
    }

    /**
     * Converts JsonNode to object. Returns null if converting fails.
     *
     * @param node  the JsonNode that the object will be extracted from.
     * @param c the class of the object that will be extracted.
     * @return The extracted object. Null if converting fails.
     */
    @JvmStatic
    fun <T> nodeToObject(node: JsonNode, c: Class<out T>): T? {
        return try {
            nodeToObjectOrThrow(node, c)
        } catch (e: Exception) {
            val analytics = AnalyticsManager.instance
            analytics.log(JsonMapper::class.java, "Failed to JSON node to object")
            analytics.logException(JsonMapper::class.java, e)
            null
        }
    }

    /**
     * Converts JsonNode to object.
     *
     * @param node  the JsonNode that the object will be extracted from.
     * @param c the class of the object that will be extracted.
     * @return The extracted object.
     * @throws IOException when this fails to extract an object.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun <T> nodeToObjectOrThrow(node: JsonNode, c: Class<out T>): T {
        return objectMapper.readValue(node.traverse(), c)
    }

    /**
     * Converts JsonNode to string. Returns null if converting fails.
     *
     * @param node the JsonNode that will be converted to a string.
     * @return The extracted JSON string. Null if converting fails.
     */
    @JvmStatic
    fun nodeToString(node: JsonNode?): String? {
        return try {
            objectMapper.writeValueAsString(node)
        } catch (e: Exception) {
            val analytics = AnalyticsManager.instance
            analytics.log(JsonMapper::class.java, "Failed to convert node to string")
            analytics.logException(JsonMapper::class.java, e)
            null
        }
    }

    /**
     * Converts object to data. Returns null if converting fails.
     *
     * @param o the object that will be converted to data.
     * @return The JSON data. Null if converting fails.
     */
    @JvmStatic
    fun objectToData(o: Any?): ByteArray? {
        return try {
            objectMapper.writeValueAsBytes(o)
        } catch (e: Exception) {
            val analytics = AnalyticsManager.instance
            analytics.log(JsonMapper::class.java, "Failed to convert object to bytes")
            analytics.logException(JsonMapper::class.java, e)
            null
        }
    }

    /**
     * Converts object to string. Returns null if converting fails.
     *
     * @param o the object that will be converted to a string.
     * @return The extracted JSON string. Null if converting fails.
     */
    @JvmStatic
    fun objectToString(o: Any?): String? {
        return try {
            objectMapper.writeValueAsString(o)
        } catch (e: Exception) {
            val analytics = AnalyticsManager.instance
            analytics.log(JsonMapper::class.java, "Failed to convert object to string")
            analytics.logException(JsonMapper::class.java, e)
            null
        }
    }

    /**
     * Converts data to string.
     *
     * @param data the data to be converted to a string.
     * @return The prettified string result.
     */
    @JvmStatic
    fun prettyString(data: ByteArray?): String {
        return try {
            val node = readTreeOrThrow(data)
            objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(node)
        } catch (e: Exception) {
            if (data == null) "null" else String(data)
        }
    }

    /**
     * Reads data and returns the traversable tree. Returns null if this fails.
     *
     * @param data the data to be read from.
     * @return The JsonNode that was read from the data. Returns null if this fails.
     */
    @JvmStatic
    fun readTree(data: ByteArray?): JsonNode? {
        return try {
            readTreeOrThrow(data)
        } catch (e: Exception) {
            val analytics = AnalyticsManager.instance
            analytics.log(JsonMapper::class.java, "Failed to read tree of JSON")
            analytics.logException(JsonMapper::class.java, e)
            null
        }
    }

    /**
     * Reads data and returns the traversable tree.
     *
     * @param data the data to be read from.
     * @return The JsonNode that was read from the data.
     * @throws IOException when this fails to read data.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readTreeOrThrow(data: ByteArray?): JsonNode? {
        return objectMapper.readTree(data)
    }

    /**
     * Reads string and returns the traversable tree. Returns null if this fails.
     *
     * @param s the string to be read from.
     * @return The JsonNode that was read from the data. Returns null if this fails.
     */
    @JvmStatic
    fun readTree(s: String?): JsonNode? {
        return try {
            readTreeOrThrow(s)
        } catch (e: Exception) {
            val analytics = AnalyticsManager.instance
            analytics.log(JsonMapper::class.java, "Failed to read tree of JSON")
            analytics.logException(JsonMapper::class.java, e)
            null
        }
    }

    /**
     * Reads string and returns the traversable tree.
     *
     * @param s the string to be read from.
     * @return The JsonNode that was read from the data.
     * @throws IOException when this fails to read data.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readTreeOrThrow(s: String?): JsonNode? {
        return objectMapper.readTree(s)
    }

    /**
     * Converts string to object. Returns null if converting fails.
     *
     * @param s  the string that will turned into an object.
     * @param c the class of the object that will be extracted.
     * @return The extracted object. Null if converting fails.
     */
    @JvmStatic
    fun <T> stringToObject(s: String?, c: Class<out T>): T? {
        return try {
            stringToObjectOrThrow(s, c)
        } catch (e: Exception) {
            val analytics = AnalyticsManager.instance
            analytics.log(JsonMapper::class.java, "Failed to convert JSON string to object")
            analytics.logException(JsonMapper::class.java, e)
            null
        }
    }

    /**
     * Converts string to object.
     *
     * @param s  the string that will be converted to an object.
     * @param c the class of the object that will be extracted.
     * @return The extracted object.
     * @throws IOException when this fails to extract an object.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun <T> stringToObjectOrThrow(s: String?, c: Class<out T>): T {
        return objectMapper.readValue(s, c)
    }

    /**
     * Constructs a JavaType for the given class.
     *
     * @param typeClass the class used for the type.
     * @return The generated JavaType.
     */
    @JvmStatic
    fun constructType(typeClass: Class<*>): JavaType {
        return objectMapper.constructType(typeClass)
    }

    /**
     * Converts JsonNode to object.
     *
     * @param node  the JsonNode that the object will be extracted from.
     * @param type the type of the object that will be extracted.
     * @return The extracted object.
     * @throws IOException when this fails to extract an object.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun nodeToObjectOrThrow(node: JsonNode, type: JavaType): Any? {
        return objectMapper.readValue(node.traverse(), type)
    }

    /**
     * Converts string to object.
     *
     * @param s the string that will converted to an object.
     * @param type the type of the object that will be extracted.
     * @return The extracted object.
     * @throws IOException when this fails to extract an object.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun stringToObjectOrThrow(s: String?, type: JavaType): Any? {
        return objectMapper.readValue(s, type)
    }

    /**
     * Converts JsonNode to list of objects.
     *
     * @param node  the JsonNode that the object will be extracted from.
     * @param type the type of the object that will be extracted.
     * @return The extracted object.
     * @throws IOException when this fails to extract an object.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun nodeToListOrThrow(node: JsonNode, type: JavaType): Any? {
        val collectionType = objectMapper.typeFactory.constructCollectionType(List::class.java, type)
        return objectMapper.readValue(node.traverse(), collectionType)
    }

    /**
     * Converts JsonNode to list of objects. Returns null if converting fails.
     *
     * @param node  the JsonNode that the object will be extracted from.
     * @param type the type of the object that will be extracted.
     * @return The extracted object. Null if converting fails.
     */
    @JvmStatic
    fun nodeToList(node: JsonNode, type: JavaType): Any? {
        return try {
            nodeToListOrThrow(node, type)
        } catch (e: Exception) {
            val analytics = AnalyticsManager.instance
            analytics.log(JsonMapper::class.java, "Failed to JSON node to list")
            analytics.logException(JsonMapper::class.java, e)
            null
        }
    }

    /**
     * Converts JsonNode to object. Returns null if converting fails.
     *
     * @param node  the JsonNode that the object will be extracted from.
     * @param type the type of the object that will be extracted.
     * @return The extracted object. Null if converting fails.
     */
    @JvmStatic
    fun nodeToObject(node: JsonNode, type: JavaType): Any? {
        return try {
            nodeToObjectOrThrow(node, type)
        } catch (e: Exception) {
            val analytics = AnalyticsManager.instance
            analytics.log(JsonMapper::class.java, "Failed to JSON node to object")
            analytics.logException(JsonMapper::class.java, e)
            null
        }
    }

    /**
     * Converts string to object. Returns null if converting fails.
     *
     * @param s  the string that will be converted to an object.
     * @param type the type of the object that will be extracted.
     * @return The extracted object. Null if converting fails.
     */
    @JvmStatic
    fun stringToObject(s: String?, type: JavaType): Any? {
        return try {
            stringToObjectOrThrow(s, type)
        } catch (e: Exception) {
            val analytics = AnalyticsManager.instance
            analytics.log(JsonMapper::class.java, "Failed to convert JSON string to object")
            analytics.logException(JsonMapper::class.java, e)
            null
        }
    }
}
