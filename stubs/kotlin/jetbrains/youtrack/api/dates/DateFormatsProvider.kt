// Stand-in for the tracker's jetbrains.youtrack.api.dates.DateFormatsProvider.
package jetbrains.youtrack.api.dates

import org.joda.time.format.DateTimeFormatter

interface DateFormatsProvider {
    val dateNoYear: DateTimeFormatter
    val releaseDateFormat: DateTimeFormatter
    val parsableDateFormat: DateTimeFormatter
    val parsableTimeFormat: DateTimeFormatter
    val gmailLike: DateTimeFormatter
    val optimal: DateTimeFormatter
    val humanTime: DateTimeFormatter
    val humanDateTime: DateTimeFormatter
    val humanDate: DateTimeFormatter
}
