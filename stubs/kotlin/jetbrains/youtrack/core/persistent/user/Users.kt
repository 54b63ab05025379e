// Stand-in for the tracker's user group and role entities (jetbrains.youtrack.core.persistent.user), kept in memory.
package jetbrains.youtrack.core.persistent.user

import kotlinx.dnq.query.XdEntityType

class XdUserGroup(var name: String, var registeredUsersGroup: Boolean = false) {
    init {
        all += this
    }

    companion object : XdEntityType<XdUserGroup>()
}

class XdRole(var name: String, var description: String) {
    init {
        all += this
    }

    companion object : XdEntityType<XdRole>()
}
