// Stand-in for the tracker's REST entity type (jetbrains.gap.resource.Entity).
package jetbrains.gap.resource

interface Entity {
    val id: String
}
