// Stand-in for the tracker's webr.framework.controller.BaseApplication: the example host's servlet context.
package webr.framework.controller

import javax.servlet.ServletContext

object BaseApplication {
    lateinit var context: ServletContext

    fun getServletContext() = context
}
