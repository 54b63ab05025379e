/*
 * Prints an instant or partial as a localized phrase relative to reference, or to now when
 * reference is null. The value becomes a DateTime, and a Period limited to the given field types
 * is taken between it and reference, earlier time first. That period is printed through
 * LocalizedPeriodPrinter and then wrapped in the periodAgo or inPeriod message, depending on
 * whether the time lies before reference. It only prints and does not parse.
 */
package jetbrains.youtrack.localization.date

import java.io.Writer
import java.util.Locale
import jetbrains.youtrack.api.l10n.getId1
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.localization.Localization
import org.joda.time.Chronology
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.DurationFieldType
import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.ReadablePartial
import org.joda.time.format.DateTimePrinter
import org.joda.time.format.PeriodFormatter

class LocalizedOffsetDateTimePrinter(private val reference: DateTime?, vararg types: DurationFieldType) : DateTimePrinter {
    /**
     * Only the listed fields are kept, so with days and hours a span prints as days plus hours,
     * and anything below an hour is dropped.
     */
    private val periodType = PeriodType.forFields(types)

    /**
     * The parser is null, so this formatter can print but cannot parse.
     */
    private val periodFormatter = PeriodFormatter(LocalizedPeriodPrinter(), null)

    override fun estimatePrintedLength() = 100

    override fun printTo(buffer: StringBuffer, instant: Long, chronology: Chronology, displayOffset: Int, zone: DateTimeZone, locale: Locale) {
        buffer.append(getPresentation(toDateTime(instant, displayOffset, zone), locale))
    }

    override fun printTo(writer: Writer, instant: Long, chronology: Chronology, displayOffset: Int, zone: DateTimeZone, locale: Locale) {
        writer.write(getPresentation(toDateTime(instant, displayOffset, zone), locale))
    }

    override fun printTo(buffer: StringBuffer, partial: ReadablePartial, locale: Locale) {
        buffer.append(getPresentation(DateTime(partial), locale))
    }

    override fun printTo(writer: Writer, partial: ReadablePartial, locale: Locale) {
        writer.write(getPresentation(DateTime(partial), locale))
    }

    private fun getPresentation(dateTime: DateTime, locale: Locale): String {
        // The period text is built first and then placed as the argument of the ago or in message
        // chosen below.
        val period = periodFormatter.withLocale(locale).print(toPeriod(dateTime))

        return if (isBefore(dateTime)) {
            getBefore(locale, period)
        } else {
            getAfter(locale, period)
        }
    }

    // Compares against the reference time, or against now when no reference is set
    private fun isBefore(dateTime: DateTime): Boolean {
        return if (reference == null) {
            dateTime.isBeforeNow()
        } else dateTime.compareTo(reference) < 0
    }

    /**
     * The earlier time is always the start, so the period fields are non-negative and the
     * direction is carried by the message. Joda treats a null reference as the current time.
     */
    private fun toPeriod(dateTime: DateTime): Period {
        return if (isBefore(dateTime)) {
            Period(dateTime, reference, periodType)
        } else Period(reference, dateTime, periodType)
    }

    private fun toDateTime(instant: Long, displayOffset: Int, displayZone: DateTimeZone): DateTime {
        // Joda passes the instant already shifted by displayOffset, so subtracting it gives back
        // the absolute millis. For example, 3,600,000 with an offset of 3,600,000 yields epoch 0,
        // shown in displayZone.
        return DateTime(instant - displayOffset, displayZone)
    }

    private fun getBefore(locale: Locale, period: String): String {
        // The printed period becomes the single argument of the periodAgo message.
        val id = Localization.getId1(Localization::periodAgo)
        return localizer.getMsgInLocale(id, locale, period)
    }

    private fun getAfter(locale: Locale, period: String): String {
        // The printed period becomes the single argument of the inPeriod message.
        val id = Localization.getId1(Localization::inPeriod)
        return localizer.getMsgInLocale(id, locale, period)
    }
}
