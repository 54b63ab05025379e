// Stand-in for the tracker's webr.framework.url.UrlUtil: REST paths under /api/.
package webr.framework.url

class RestPathUri(private val path: String) {
    fun addPathElements(vararg elements: String) = RestPathUri(listOf(path, *elements).joinToString("/"))

    override fun toString() = path
}

object UrlUtil {
    fun getRestPathUri(path: String) = RestPathUri("/api/$path")
}
