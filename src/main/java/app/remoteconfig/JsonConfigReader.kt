/*
 * Shared readers that pull one typed value from a libgdx JsonValue by key, returning the converted
 * value or, when the type check fails, the currentValue passed in. Subclass constructors call them
 * with their property defaults, so absent keys, JSON null, objects and arrays (or non-arrays for
 * readBooleanList) leave a default untouched.
 */
package app.remoteconfig

abstract class JsonConfigReader {
    // Only scalar values are read; anything else keeps the current value
    private fun isScalarType(valueType: com.badlogic.gdx.utils.JsonValue.ValueType?): Boolean {
        // For example, {"configVersion": null} has type nullValue, so readInt keeps the current
        // value.
        return valueType == com.badlogic.gdx.utils.JsonValue.ValueType.stringValue ||
            valueType == com.badlogic.gdx.utils.JsonValue.ValueType.doubleValue ||
            valueType == com.badlogic.gdx.utils.JsonValue.ValueType.longValue ||
            valueType == com.badlogic.gdx.utils.JsonValue.ValueType.booleanValue
    }

    fun readInt(value: com.badlogic.gdx.utils.JsonValue, key: String, currentValue: Int): Int {
        // Any scalar type passes, so a string or double value is still handed to asInt for
        // conversion.
        return if (value.has(key) && isScalarType(value.get(key).type())) {
            value.get(key).asInt()
        } else {
            currentValue
        }
    }

    fun readBooleanList(
        value: com.badlogic.gdx.utils.JsonValue,
        key: String,
        currentValue: List<Boolean>
    ): List<Boolean> {
        // Element types are not checked here, and an empty array yields an empty list rather than
        // currentValue.
        return if (value.has(key) && value.get(key).type() == com.badlogic.gdx.utils.JsonValue.ValueType.array) {
            value.get(key).asBooleanArray().toList()
        } else {
            currentValue
        }
    }

    fun readLong(value: com.badlogic.gdx.utils.JsonValue, key: String, currentValue: Long): Long {
        return if (value.has(key) && isScalarType(value.get(key).type())) {
            value.get(key).asLong()
        } else {
            currentValue
        }
    }

    fun readString(value: com.badlogic.gdx.utils.JsonValue, key: String, currentValue: String): String {
        return if (value.has(key) && isScalarType(value.get(key).type())) {
            value.get(key).asString()
        } else {
            currentValue
        }
    }

    fun readBoolean(value: com.badlogic.gdx.utils.JsonValue, key: String, currentValue: Boolean): Boolean {
        return if (value.has(key) && isScalarType(value.get(key).type())) {
            value.get(key).asBoolean()
        } else {
            currentValue
        }
    }

}
