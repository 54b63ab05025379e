/*
 * Wraps a choice among Joda printers behind one DateTimePrinter. Both instant and partial printing
 * first turn the value into a DateTime and send a zero-millis value to the empty formatter.
 * Otherwise the subclass picks a printer through getPrinter(date), and the whole call is delegated
 * to it. The length estimate is the largest of the empty printer and every printer the subclass
 * lists.
 */
package jetbrains.youtrack.localization.date

import java.io.Writer
import java.util.Locale
import org.joda.time.Chronology
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.ReadablePartial
import org.joda.time.format.DateTimePrinter

abstract class ConditionalDateTimePrinter(protected val dateFormats: DateFormats) : DateTimePrinter {

    override fun printTo(buf: StringBuffer?, instant: Long, chrono: Chronology?, displayOffset: Int, displayZone: DateTimeZone?, locale: Locale?) {
        getPrinter(instant, displayOffset, displayZone).printTo(buf, instant, chrono, displayOffset, displayZone, locale)
    }

    override fun printTo(out: Writer?, instant: Long, chrono: Chronology?, displayOffset: Int, displayZone: DateTimeZone?, locale: Locale?) {
        getPrinter(instant, displayOffset, displayZone).printTo(out, instant, chrono, displayOffset, displayZone, locale)
    }

    private fun getPrinter(instant: Long, displayOffset: Int, displayZone: DateTimeZone?): DateTimePrinter {
        // Joda hands printers an instant already shifted by the display offset, so subtracting
        // displayOffset recovers the real instant; for example, instant 3600000 with offset
        // 3600000 gives millis 0, which prints the dash.
        val date = DateTime(instant - displayOffset, displayZone)
        return if (date.millis == 0L) dateFormats.empty.printer else getPrinter(date)
    }

    override fun printTo(buf: StringBuffer?, partial: ReadablePartial?, locale: Locale?) {
        getPrinter(partial).printTo(buf, partial, locale)
    }

    override fun printTo(out: Writer?, partial: ReadablePartial?, locale: Locale?) {
        getPrinter(partial).printTo(out, partial, locale)
    }

    private fun getPrinter(partial: ReadablePartial?): DateTimePrinter {
        // A null base instant makes missing fields come from the current time, and a null partial
        // prints as empty.
        val dateTime = partial?.toDateTime(null)
        return if (dateTime == null || dateTime.millis == 0L) dateFormats.empty.printer else getPrinter(dateTime)
    }

    protected abstract fun getPrinter(date: DateTime): DateTimePrinter

    override fun estimatePrintedLength(): Int {
        return Math.max(
            dateFormats.empty.printer.estimatePrintedLength(),
            getAllPrinters().maxByOrNull { it.estimatePrintedLength() }?.estimatePrintedLength() ?: 0
        )
    }

    protected abstract fun getAllPrinters(): Iterable<DateTimePrinter>
}
