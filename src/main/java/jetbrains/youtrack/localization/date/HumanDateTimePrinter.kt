/*
 * Always prints the full date and time through humanDateTimeNotNull, while the base class supplies
 * the dash for millis 0.
 */
package jetbrains.youtrack.localization.date

import org.joda.time.DateTime
import org.joda.time.format.DateTimePrinter

class HumanDateTimePrinter(dateFormats: DateFormats) : ConditionalDateTimePrinter(dateFormats) {

    override fun getPrinter(date: DateTime): DateTimePrinter = dateFormats.humanDateTimeNotNull.printer
    override fun getAllPrinters(): Iterable<DateTimePrinter> = listOf(dateFormats.humanDateTimeNotNull.printer)
}
