/*
 * Builds the Joda formatters used across the date code, and each property getter constructs a
 * fresh formatter on every access, so nothing is cached or shared between calls. Fixed-pattern
 * formats use pattern letters such as MMM for short month text and HH for 24-hour time. Relative
 * ago formats wrap LocalizedOffsetDateTimePrinter with the reference time and one or two duration
 * fields. The conditional formats hand this instance to a ConditionalDateTimePrinter subclass,
 * which chooses among the internal formats defined here.
 */
package jetbrains.youtrack.localization.date

import jetbrains.youtrack.api.dates.DateFormatsProvider
import org.joda.time.DateTime
import org.joda.time.DurationFieldType
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.DateTimeFormatterBuilder
import org.springframework.stereotype.Component

/**
 * Provides date formats
 */
@Component("dateFormats")
class DateFormats : DateFormatsProvider {
    /**
     * Reference time given to every relative ago printer; it stays null when the no-argument
     * constructor is used.
     */
    private var reference: DateTime? = null

    constructor()
    /**
     * @param reference reference date time
     */
    constructor(reference: DateTime) {
        this.reference = reference
    }

    /**
     * @return date without year
     */
    override val dateNoYear: DateTimeFormatter
        get() = DateTimeFormatterBuilder().appendPattern("MMM").appendLiteral(" ").appendPattern("dd").toFormatter()

    /**
     * @return date with year of century
     */
    internal val dateWithYearOfCentury: DateTimeFormatter
        get() = DateTimeFormatterBuilder().appendPattern("dd").appendLiteral(" ").appendPattern("MMM").appendLiteral(" ").appendPattern("yy").toFormatter()

    /**
     * @return empty time formatter
     */
    internal val empty: DateTimeFormatter
        get() = DateTimeFormatterBuilder().appendLiteral("—").toFormatter()

    /**
     * @return moments ago time formatter
     */
    internal val momentsAgo: DateTimeFormatter
        get() {
            val literal = LocalizedLiteralDateTime("jetbrains.charisma.main.momentsAgo")
            // The same literal object is passed as both printer and parser, so the resulting
            // formatter can print and also parse this localized text.
            return DateTimeFormatterBuilder().append(literal, literal).toFormatter()
        }

    /**
     * @return minutes ago time formatter
     */
    internal val minutesAgo: DateTimeFormatter
        get() = DateTimeFormatterBuilder().append(LocalizedOffsetDateTimePrinter(reference, DurationFieldType.minutes())).toFormatter()

    /**
     * @return release date formatter
     */
    override val releaseDateFormat: DateTimeFormatter
        get() = DateTimeFormatterBuilder().appendPattern("dd").appendLiteral("-").appendPattern("MM").appendLiteral("-").appendPattern("yyyy").toFormatter()

    /**
     * @return parsable date formatter
     */
    override val parsableDateFormat: DateTimeFormatter
        get() = DateTimeFormatterBuilder().appendPattern("yyyy").appendLiteral("-").appendPattern("MM").appendLiteral("-").appendPattern("dd").toFormatter()

    /**
     * @return parsable date time formatter
     */
    override val parsableTimeFormat: DateTimeFormatter
        get() = DateTimeFormatterBuilder().appendPattern("yyyy").appendLiteral("-").appendPattern("MM").appendLiteral("-").appendPattern("dd").appendLiteral("T").appendPattern("HH").appendLiteral(":").appendPattern("mm").appendLiteral(":").appendPattern("ss").toFormatter()


    /**
     * @return hours minutes ago time formatter
     */
    internal val hoursMinutesAgo: DateTimeFormatter
        get() = DateTimeFormatterBuilder().append(LocalizedOffsetDateTimePrinter(reference, DurationFieldType.hours(), DurationFieldType.minutes())).toFormatter()

    /**
     * @return  hours ago time formatter
     */
    internal val hoursAgo: DateTimeFormatter
        get() = DateTimeFormatterBuilder().append(LocalizedOffsetDateTimePrinter(reference, DurationFieldType.hours())).toFormatter()

    /**
     * @return days hours ago time formatter
     */
    internal val daysHoursAgo: DateTimeFormatter
        get() = DateTimeFormatterBuilder().append(LocalizedOffsetDateTimePrinter(reference, DurationFieldType.days(), DurationFieldType.hours())).toFormatter()

    /**
     * @return days ago time formatter
     */
    internal val daysAgo: DateTimeFormatter
        get() = DateTimeFormatterBuilder().append(LocalizedOffsetDateTimePrinter(reference, DurationFieldType.days())).toFormatter()

    /**
     * @return weeks ago time formatter
     */
    internal val weeksAgo: DateTimeFormatter
        get() = DateTimeFormatterBuilder().append(LocalizedOffsetDateTimePrinter(reference, DurationFieldType.weeks())).toFormatter()

    /**
     * @return years ago time formatter
     */
    internal val yearsAgo: DateTimeFormatter
        get() = DateTimeFormatterBuilder().append(LocalizedOffsetDateTimePrinter(reference, DurationFieldType.years())).toFormatter()

    /**
     * Passing this lets the printer choose, per date, between humanTime, dateNoYear and
     * dateWithYearOfCentury, all built from this instance.
     */
    override val gmailLike: DateTimeFormatter
        get() = DateTimeFormatterBuilder().append(GmailLikePrinter(this)).toFormatter()

    /**
     * Like gmailLike, this delegates the choice of format to a printer that is given this
     * instance.
     */
    override val optimal: DateTimeFormatter
        get() = DateTimeFormatterBuilder().append(OptimalPrinter(this)).toFormatter()

    /**
     * Prints hours and minutes only, so 2:07 in the afternoon prints as 14:07.
     */
    override val humanTime: DateTimeFormatter
        get() = DateTimeFormatterBuilder().appendPattern("HH").appendLiteral(":").appendPattern("mm").toFormatter()

    /**
     * The NotNull variants print any instant, including millis 0; humanDate and humanDateTime wrap
     * them so that millis 0 prints the dash from empty instead.
     */
    internal val humanDateNotNull: DateTimeFormatter
        get() = DateTimeFormatterBuilder().appendPattern("dd").appendLiteral(" ").appendPattern("MMM").appendLiteral(" ").appendPattern("yyyy").toFormatter()

    /**
     * Joins the date and time formats with one space, giving the layout dd MMM yyyy HH:mm.
     */
    internal val humanDateTimeNotNull: DateTimeFormatter
        get() = DateTimeFormatterBuilder().append(humanDateNotNull).appendLiteral(" ").append(humanTime).toFormatter()

    override val humanDateTime: DateTimeFormatter
        get() = DateTimeFormatterBuilder().append(HumanDateTimePrinter(this)).toFormatter()

    /**
     * Uses the same layout as humanDateNotNull, but goes through HumanDatePrinter, which adds the
     * zero check.
     */
    override val humanDate: DateTimeFormatter
        get() = DateTimeFormatterBuilder().append(HumanDatePrinter(this)).toFormatter()
}
