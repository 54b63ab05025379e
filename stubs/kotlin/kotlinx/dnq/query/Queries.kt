// Stand-in for the Xodus-DNQ query API (kotlinx.dnq.query): queries over in-memory entity lists.
package kotlinx.dnq.query

fun interface XdQuery<T> {
    fun entities(): Sequence<T>
}

open class XdEntityType<T> : XdQuery<T> {
    val all = mutableListOf<T>()

    override fun entities() = all.asSequence()
}

object FilteringContext {
    infix fun <T> T.eq(value: T) = this == value

    infix fun <T> T.ne(value: T) = this != value
}

/**
 * Filters in memory; Xodus-DNQ turns the clause into a database query.
 */
fun <T> XdQuery<T>.filter(clause: FilteringContext.(T) -> Boolean) = XdQuery { entities().filter { FilteringContext.clause(it) } }

fun <T> XdQuery<T>.toList() = entities().toList()

fun <T> XdQuery<T>.firstOrNull() = entities().firstOrNull()

val <T> XdQuery<T>.isEmpty get() = entities().none()
