/*
 * Properties table that rejects repeated keys. put throws
 * LocalizationPropertyIsDuplicatedException when a key already has a value, while the
 * IgnoreDuplicates variants overwrite silently.
 */
package jetbrains.youtrack.localization.runtime

import java.util.Properties

class DuplicateAwareProperties : Properties() {

    override fun put(key: Any, value: Any): Any? {
        // The new value is stored before the check, so after the exception the key holds the later
        // value.
        val oldValue = super.put(key, value)

        return when {
            oldValue != null -> throw LocalizationPropertyIsDuplicatedException("Property $key is duplicated")
            else -> null
        }
    }

    fun putIgnoreDuplicates(key: String?, value: String?): Any? {
        return super.put(key, value)
    }

    fun putAllIgnoreDuplicates(map: Map<String, String>) {
        map.forEach { putIgnoreDuplicates(it.key, it.value) }
    }

    override fun putAll(from: Map<*, *>) {
        val duplicates = hashSetOf<String>()
        for ((key, value) in from) {
            val old = putIgnoreDuplicates(key.toString(), value.toString())
            if (old != null) {
                duplicates.add(key.toString())
            }
        }
        // All entries are written first, so one exception reports every repeated key.
        if (duplicates.isNotEmpty()) {
            throw LocalizationPropertyIsDuplicatedException("Properties with keys ${duplicates.joinToString()} are duplicated")
        }
    }
}
