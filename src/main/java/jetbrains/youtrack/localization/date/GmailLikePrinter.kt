/*
 * Chooses a format by how near the date is to today. A date that falls today prints the time only,
 * one in the current year prints month and day, and any other prints day, month and two-digit
 * year; millis 0 still prints the dash.
 */
package jetbrains.youtrack.localization.date

import org.joda.time.DateTime
import org.joda.time.format.DateTimePrinter

class GmailLikePrinter(dateFormats: DateFormats) : ConditionalDateTimePrinter(dateFormats) {

    override fun getPrinter(date: DateTime): DateTimePrinter {
        val now = DateTime()

        return when {
            date.toLocalDate() == now.toLocalDate() -> dateFormats.humanTime.printer
            date.year() == now.year() -> dateFormats.dateNoYear.printer
            else -> dateFormats.dateWithYearOfCentury.printer
        }
    }

    override fun getAllPrinters(): Iterable<DateTimePrinter> = listOf(
        dateFormats.humanTime.printer,
        dateFormats.dateNoYear.printer,
        dateFormats.dateWithYearOfCentury.printer
    )
}
