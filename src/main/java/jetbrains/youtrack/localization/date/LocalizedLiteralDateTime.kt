/*
 * Prints and parses one fixed, localized word as an element of a Joda-Time formatter. Each print
 * overload ignores the instant or partial and writes the message for localizationId in the given
 * locale. Parsing looks up that same message in the bucket's locale and consumes it from the text
 * without setting any date field.
 */
package jetbrains.youtrack.localization.date

import java.io.Writer
import java.util.Locale
import jetbrains.youtrack.core.l10n.localizer
import org.joda.time.Chronology
import org.joda.time.DateTimeZone
import org.joda.time.ReadablePartial
import org.joda.time.format.DateTimeParser
import org.joda.time.format.DateTimeParserBucket
import org.joda.time.format.DateTimePrinter

class LocalizedLiteralDateTime(private val localizationId: String) : DateTimePrinter, DateTimeParser {
    /**
     * A fixed guess that does not depend on the message's real length.
     */
    override fun estimatePrintedLength() = 100

    override fun printTo(buffer: StringBuffer, instant: Long, chronology: Chronology, displayOffset: Int, zone: DateTimeZone, locale: Locale) {
        buffer.append(getLocalizedPresentation(locale))
    }

    override fun printTo(writer: Writer, instant: Long, chronology: Chronology, displayOffset: Int, zone: DateTimeZone, locale: Locale) {
        writer.write(getLocalizedPresentation(locale))
    }

    override fun printTo(buffer: StringBuffer, partial: ReadablePartial, locale: Locale) {
        buffer.append(getLocalizedPresentation(locale))
    }

    override fun printTo(writer: Writer, partial: ReadablePartial, locale: Locale) {
        writer.write(getLocalizedPresentation(locale))
    }

    private fun getLocalizedPresentation(locale: Locale) = localizer.getMsgInLocale(localizationId, locale)

    override fun parseInto(bucket: DateTimeParserBucket, text: String, position: Int): Int {
        val locale = bucket.locale

        // Only checks that the literal is present; nothing is stored in the bucket, so it cannot
        // change the parsed date.
        val localizedPresentation = getLocalizedPresentation(locale)

        // Case-insensitive match of the localized literal; on failure return the complemented position
        return if (text.regionMatches(position, localizedPresentation, 0, localizedPresentation.length, true))
            // Matching a 5-character literal at position 3 returns 8, while a mismatch at 3
            // returns -4, which Joda decodes back to failure index 3.
            position + localizedPresentation.length
        else position.inv()
    }

    override fun estimateParsedLength() = 100
}
