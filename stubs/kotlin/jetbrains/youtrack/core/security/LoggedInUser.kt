// Stand-in for the tracker's jetbrains.youtrack.core.security: the user logged in on the current thread.
package jetbrains.youtrack.core.security

import jetbrains.youtrack.persistent.XdUser

val loggedInUser = ThreadLocal<XdUser>()

val loggedInUserOrNull: XdUser?
    get() = loggedInUser.get()
