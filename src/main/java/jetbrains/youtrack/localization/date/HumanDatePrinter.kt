/*
 * Always prints dd MMM yyyy through humanDateNotNull and relies on the base class only for the
 * dash printed at millis 0.
 */
package jetbrains.youtrack.localization.date

import org.joda.time.DateTime
import org.joda.time.format.DateTimePrinter

class HumanDatePrinter(dateFormats: DateFormats) : ConditionalDateTimePrinter(dateFormats) {
    override fun getAllPrinters(): Iterable<DateTimePrinter> = listOf(dateFormats.humanDateNotNull.printer)
    override fun getPrinter(date: DateTime): DateTimePrinter = dateFormats.humanDateNotNull.printer
}
