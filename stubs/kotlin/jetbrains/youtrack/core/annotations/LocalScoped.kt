// Stand-in for the tracker's jetbrains.youtrack.core.annotations.LocalScoped: a marker, no scope of its own here.
package jetbrains.youtrack.core.annotations

@Target(AnnotationTarget.CLASS)
annotation class LocalScoped
