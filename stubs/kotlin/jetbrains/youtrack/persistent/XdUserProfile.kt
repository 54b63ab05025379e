// Stand-in for the tracker's user and user profile entities (jetbrains.youtrack.persistent), kept in memory.
package jetbrains.youtrack.persistent

import kotlinx.dnq.query.XdEntityType

class XdUserProfile(var locale: String? = null) {
    init {
        all += this
    }

    companion object : XdEntityType<XdUserProfile>()
}

class XdUser(val profile: XdUserProfile = XdUserProfile())
