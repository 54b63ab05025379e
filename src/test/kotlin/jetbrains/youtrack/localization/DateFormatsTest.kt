/*
 * Checks the date formatter bean against fixed expectations: relative "optimal" texts in the past
 * and the future in three locales, the moments-ago parser, pattern and human formats for one
 * sample date, the dash printed for instant 0, and the window that wasLessThenAgo accepts. Offsets
 * built from DateTime.now() are set away from unit edges, so the few milliseconds that pass before
 * printing don't change which unit is printed.
 */
package jetbrains.youtrack.localization

import java.util.Locale

import jetbrains.youtrack.api.dates.DateFormatsProvider
import jetbrains.youtrack.localization.TestHost.de
import jetbrains.youtrack.localization.TestHost.host
import jetbrains.youtrack.localization.TestHost.ru
import jetbrains.youtrack.localization.date.DateFormats
import jetbrains.youtrack.localization.date.DateTimeFormatUtil.wasLessThenAgo
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.format.DateTimeFormatter
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class DateFormatsTest {
    /**
     * The getter fetches the bean by name on every access. The first test that touches it also
     * starts the lazily created TestHost.
     */
    private val formats get() = host.context.getBean("dateFormats") as DateFormatsProvider

    /**
     * The sample is 5 March 2024 at 14:07:09 in the default time zone, which gives
     * "2024-03-05T14:07:09" in the parsable format below.
     */
    private val date = DateTime(2024, 3, 5, 14, 7, 9)

    /**
     * Joda formatters are immutable and withLocale returns a copy, so each call prints with the
     * given locale and leaves the shared bean as it was.
     */
    private fun DateTimeFormatter.print(locale: Locale, date: DateTime) = withLocale(locale).print(date)

    /**
     * The printed instant is now minus the period, so Period.minutes(80) is a moment 80 minutes in
     * the past.
     */
    private fun optimal(locale: Locale, period: Period) = formats.optimal.print(locale, DateTime.now().minus(period))

    @Test
    fun `optimal printer steps from moments to years, both ways`() {
        assertEquals("moments ago", optimal(Locale.US, Period.seconds(20)))
        assertEquals("5 minutes ago", optimal(Locale.US, Period.minutes(5)))
        // Mixed amounts print two units joined by "and": 80 minutes gives 1 hour and 20 minutes,
        // and 27 hours below gives 1 day and 3 hours.
        assertEquals("1 hour and 20 minutes ago", optimal(Locale.US, Period.minutes(80)))
        assertEquals("5 hours ago", optimal(Locale.US, Period.hours(5)))
        assertEquals("1 day and 3 hours ago", optimal(Locale.US, Period.hours(27)))
        assertEquals("3 days ago", optimal(Locale.US, Period.days(3)))
        assertEquals("3 weeks ago", optimal(Locale.US, Period.weeks(3)))
        assertEquals("2 years ago", optimal(Locale.US, Period.years(2)))
        // The extra minute keeps the offset above three days once time passes before printing.
        // Without it, the text could drop to 2 days.
        assertEquals("in 3 days", formats.optimal.print(Locale.US, DateTime.now().plusDays(3).plusMinutes(1)))
    }

    @Test
    fun `optimal printer speaks the printer's locale`() {
        assertEquals("только что", optimal(ru, Period.seconds(20)))
        assertEquals("1 час и 20 минут назад", optimal(ru, Period.minutes(80)))
        assertEquals("через 3 дня", formats.optimal.print(ru, DateTime.now().plusDays(3).plusMinutes(1)))
        assertEquals("vor 5 Minuten", optimal(de, Period.minutes(5)))
    }

    @Test
    fun `moments ago parses in any letter case and nothing else`() {
        // The cast to DateFormats is needed because momentsAgo is not part of the provider
        // interface.
        val momentsAgo = (formats as DateFormats).momentsAgo.withLocale(Locale.US)
        // Here only the absence of an exception is checked. Mixed case must parse, while other
        // text must throw.
        momentsAgo.parseMillis("MOMENTS Ago")
        assertThrows<IllegalArgumentException> { momentsAgo.parseMillis("yesterday") }
    }

    @Test
    fun `gmail-like, human and pattern formats`() {
        val now = DateTime.now()
        // For the current moment, gmailLike prints exactly what humanTime prints.
        assertEquals(formats.humanTime.print(now), formats.gmailLike.print(Locale.US, now))
        // A date in the current year prints month and day only. The sample date below gets day,
        // month and a two-digit year.
        assertEquals("Jan 01", formats.gmailLike.print(Locale.US, now.withDayOfYear(1).withHourOfDay(12)))
        assertEquals("05 Mar 24", formats.gmailLike.print(Locale.US, date))
        assertEquals("05 Mar 2024", formats.humanDate.print(Locale.US, date))
        assertEquals("05 Mar 2024 14:07", formats.humanDateTime.print(Locale.US, date))
        assertEquals("05-03-2024", formats.releaseDateFormat.print(date))
        assertEquals("2024-03-05", formats.parsableDateFormat.print(date))
        assertEquals("2024-03-05T14:07:09", formats.parsableTimeFormat.print(date))
        assertEquals("Mar 05", formats.dateNoYear.print(Locale.US, date))
    }

    @Test
    fun `the instant 0 prints a dash in every conditional printer`() {
        // Each of the four printers prints a dash instead of a date for the epoch instant.
        listOf(formats.optimal, formats.gmailLike, formats.humanDate, formats.humanDateTime).forEach {
            assertEquals("—", it.print(Locale.US, DateTime(0)))
        }
    }

    @Test
    fun `wasLessThenAgo holds on both sides of now`() {
        // The one-minute window applies on both sides of now: 30 seconds either way is inside it,
        // and 2 minutes either way is outside it.
        assertTrue(wasLessThenAgo(DateTime.now().plusSeconds(30), Period.minutes(1)))
        assertTrue(wasLessThenAgo(DateTime.now().minusSeconds(30), Period.minutes(1)))
        assertFalse(wasLessThenAgo(DateTime.now().plusMinutes(2), Period.minutes(1)))
        assertFalse(wasLessThenAgo(DateTime.now().minusMinutes(2), Period.minutes(1)))
    }
}
