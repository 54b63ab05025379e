// Example host: stands in for the issue tracker that loads this module. It serves the module's REST resources
// through Jetty and Jersey, starts the module's Spring beans, seeds the built-in entities and enters
// HUB_INTEGRATION_STARTED.
package jetbrains.youtrack.host

import java.net.InetSocketAddress

import jetbrains.youtrack.api.application.AppLifecycleListener
import jetbrains.youtrack.api.application.ApplicationState
import jetbrains.youtrack.api.application.OnApplicationState
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.persistent.user.XdRole
import jetbrains.youtrack.core.persistent.user.XdUserGroup
import jetbrains.youtrack.core.persistent.xdAllUsersGroup
import jetbrains.youtrack.localization.rest.CustomTranslationsResource
import jetbrains.youtrack.localization.rest.LocalesResource
import jetbrains.youtrack.spring.runtime.ServiceLocator

import mu.KotlinLogging

import org.eclipse.jetty.server.Server
import org.eclipse.jetty.server.ServerConnector
import org.eclipse.jetty.servlet.ServletContextHandler
import org.eclipse.jetty.servlet.ServletHolder
import org.glassfish.jersey.jackson.JacksonFeature
import org.glassfish.jersey.server.ResourceConfig
import org.glassfish.jersey.servlet.ServletContainer
import org.springframework.context.annotation.AnnotationConfigApplicationContext

import webr.framework.controller.BaseApplication

private val logger = KotlinLogging.logger {}

private val builtInRoles = listOf("admin", "contributor", "issue_creator", "project_admin", "issue_reader", "observer")

class YouTrackHost(val server: Server, val context: AnnotationConfigApplicationContext) {
    val port: Int
        get() = (server.connectors[0] as ServerConnector).localPort
}

fun start(port: Int): YouTrackHost {
    val server = Server(InetSocketAddress("127.0.0.1", port))
    val servletContext = ServletContextHandler(ServletContextHandler.NO_SESSIONS)
    servletContext.resourceBase = "stubs/webapp"
    val jersey = ResourceConfig(LocalesResource::class.java, CustomTranslationsResource::class.java)
        .property("jersey.config.server.wadl.disableWadl", true)
    servletContext.addServlet(ServletHolder(ServletContainer(jersey.register(JacksonFeature::class.java))), "/api/*")
    server.handler = servletContext
    server.start()
    BaseApplication.context = servletContext.servletContext

    if (System.getProperty("jetbrains.mps.webr.i18n.custom-translations") == null) {
        System.setProperty("jetbrains.mps.webr.i18n.custom-translations", "stubs/custom-translations")
    }

    val context = AnnotationConfigApplicationContext()
    context.scan("jetbrains.youtrack.localization", "jetbrains.youtrack.api")
    ServiceLocator.context = context
    context.refresh()

    xdAllUsersGroup = XdUserGroup(localizer.localizedMsgInServerLocale("youtrack.group.all_users_name"))
    XdUserGroup(localizer.localizedMsgInServerLocale("youtrack.group.registered_users_name"), registeredUsersGroup = true)
    builtInRoles.forEach {
        XdRole(localizer.localizedMsgInServerLocale("youtrack.role.$it"), localizer.localizedMsgInServerLocale("youtrack.role.$it.description"))
    }

    context.getBeansOfType(AppLifecycleListener::class.java).values.filter {
        it.javaClass.getMethod("start").getAnnotation(OnApplicationState::class.java)?.value == ApplicationState.HUB_INTEGRATION_STARTED
    }.forEach { it.start() }

    return YouTrackHost(server, context).also { logger.info("Started on http://127.0.0.1:${it.port}/api/") }
}

fun main() {
    start(Integer.getInteger("port", 8080)).server.join()
}
