// Stand-in for the tracker's jetbrains.youtrack.core.persistent.xdAllUsersGroup: the built-in All Users group.
package jetbrains.youtrack.core.persistent

import jetbrains.youtrack.core.persistent.user.XdUserGroup

lateinit var xdAllUsersGroup: XdUserGroup
