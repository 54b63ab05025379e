// Stand-in for Xodus' jetbrains.exodus.core.dataStructures.hash.LongHashMap: a long-keyed map.
package jetbrains.exodus.core.dataStructures.hash

class LongHashMap<V> : HashMap<Long, V>()
