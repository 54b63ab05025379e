// Stand-in for the tracker's InMemorySequenceResource: a GET answering the resource's entities as a list.
package jetbrains.charisma.persistent.globalSettings

import javax.ws.rs.GET

import jetbrains.gap.resource.Entity

abstract class InMemorySequenceResource {
    abstract fun getAll(): Sequence<Entity>

    @GET
    fun list(): List<Entity> = getAll().toList()
}
