// Stand-in for the tracker's jetbrains.youtrack.spring.runtime.ServiceLocator: holds the Spring context.
package jetbrains.youtrack.spring.runtime

import org.springframework.context.ApplicationContext
import org.springframework.core.io.Resource

object ServiceLocator {
    lateinit var context: ApplicationContext

    fun getBean(name: String): Any = context.getBean(name)

    fun getResources(pattern: String): Array<Resource> = context.getResources(pattern)
}
