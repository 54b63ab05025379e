// Stand-in for the tracker's jetbrains.charisma.watchfolder.IssueRequestDataHolder: the current request's data.
package jetbrains.charisma.watchfolder

import java.util.Locale

class IssueRequestDataHolder(val locale: Locale?) {
    companion object {
        val current = ThreadLocal<IssueRequestDataHolder>()

        val dontCreate: IssueRequestDataHolder?
            get() = current.get()
    }
}
