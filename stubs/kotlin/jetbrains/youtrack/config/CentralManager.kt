// Stand-in for the tracker's jetbrains.youtrack.config.centralManager: the application build.
package jetbrains.youtrack.config

class CentralManager(val appicationBuild: String)

val centralManager = CentralManager(System.getProperty("jetbrains.youtrack.build", "1"))
