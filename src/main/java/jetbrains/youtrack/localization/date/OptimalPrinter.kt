/*
 * Chooses a relative "ago" format for a date by testing it against widening periods, from one
 * minute up to one year, and returns the printer of the first format whose period the date falls
 * within; anything older gets yearsAgo. getAllPrinters exposes the printers of all eight formats.
 */
package jetbrains.youtrack.localization.date

import jetbrains.youtrack.localization.date.DateTimeFormatUtil.wasLessThenAgo
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.format.DateTimePrinter

/**
 * Prints a date as the distance from now, with more detail the closer it is.
 */
class OptimalPrinter(dateFormats: DateFormats) : ConditionalDateTimePrinter(dateFormats) {

    /**
     * Checks run narrowest first, so a date 90 minutes back skips the one-minute and one-hour
     * cases and lands on hoursMinutesAgo.
     */
    override fun getPrinter(date: DateTime): DateTimePrinter = when {
        wasLessThenAgo(date, Period.minutes(1)) -> dateFormats.momentsAgo
        wasLessThenAgo(date, Period.hours(1)) -> dateFormats.minutesAgo
        wasLessThenAgo(date, Period.hours(2)) -> dateFormats.hoursMinutesAgo
        wasLessThenAgo(date, Period.days(1)) -> dateFormats.hoursAgo
        wasLessThenAgo(date, Period.days(2)) -> dateFormats.daysHoursAgo
        wasLessThenAgo(date, Period.weeks(1)) -> dateFormats.daysAgo
        wasLessThenAgo(date, Period.years(1)) -> dateFormats.weeksAgo
        else -> dateFormats.yearsAgo
    }.printer

    override fun getAllPrinters(): Iterable<DateTimePrinter> = listOf(
        dateFormats.momentsAgo,
        dateFormats.minutesAgo,
        dateFormats.hoursMinutesAgo,
        dateFormats.hoursAgo,
        dateFormats.daysHoursAgo,
        dateFormats.daysAgo,
        dateFormats.weeksAgo,
        dateFormats.yearsAgo
    ).map { it.printer }
}
