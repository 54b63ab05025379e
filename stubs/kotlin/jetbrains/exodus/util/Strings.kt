// Stand-in for Xodus utilities (jetbrains.exodus.util): a string-keyed map and a bounded string interner.
package jetbrains.exodus.util

class StringHashMap<V> : HashMap<String, V>()

class StringInterner private constructor(private val size: Int) {
    private val strings = object : LinkedHashMap<String, String>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>) = this.size > this@StringInterner.size
    }

    @Synchronized
    fun doIntern(s: String): String = strings.getOrPut(s) { s }

    companion object {
        fun newInterner(size: Int) = StringInterner(size)
    }
}
