/*
 * Prints a Joda-Time period as localized text, with one message per field that has a positive
 * value, separated by commas and a localized separator word before the last field. At
 * construction, a map is filled from each duration field type to a printer for that single field.
 * Each print call builds a new composite printer that follows the period's own field order. Field
 * text comes from the localizer, which is given the field value as an argument.
 */
package jetbrains.youtrack.localization.date

import java.io.IOException
import java.io.Writer
import java.util.Locale

import jetbrains.youtrack.api.l10n.getId0
import jetbrains.youtrack.api.l10n.getId1
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.localization.Localization

import kotlin.reflect.KProperty0

import org.joda.time.DurationFieldType
import org.joda.time.ReadablePeriod
import org.joda.time.format.PeriodFormatterBuilder
import org.joda.time.format.PeriodPrinter

class LocalizedPeriodPrinter : PeriodPrinter {
  /**
   * Filled once from init, before any print call reads it.
   */
  private val printers = HashMap<DurationFieldType, PeriodPrinter>()

  init {
    fillPrinters()
  }

  companion object {
    private const val COMMA = ", "
  }

  override fun calculatePrintedLength(period: ReadablePeriod, locale: Locale): Int {
    // Zero-valued fields add nothing to the sum, because FieldPrinter returns a length of 0 for
    // them.
    val n = countFieldsToPrint(period, Int.MAX_VALUE, locale)
    val sum = printers
      .values
      .map { it.calculatePrintedLength(period, locale) }
      .sum()
    if (n == 0) {
      return 0
    } else if (n == 1) {
      return sum
    } else {
      var len = sum
      len += getAndSeparator(locale).length
      // Example: with n = 3 there is one padded separator word and one comma, so the ", " adds 2
      // characters.
      len += (n - 2) * COMMA.length
      return len
    }
  }

  override fun countFieldsToPrint(period: ReadablePeriod, limit: Int, locale: Locale): Int {
    // Each field printer returns 1 only when its value is positive, so the result is the number of
    // positive fields.
    return printers.values
      .map { it.countFieldsToPrint(period, limit, locale) }
      .sum()
  }

  override fun printTo(buf: StringBuffer, period: ReadablePeriod, locale: Locale) {
    buildPrinter(locale, period).printTo(buf, period, locale)
  }

  @Throws(IOException::class)
  override fun printTo(out: Writer, period: ReadablePeriod, locale: Locale) {
    buildPrinter(locale, period).printTo(out, period, locale)
  }

  private fun buildPrinter(locale: Locale, period: ReadablePeriod): PeriodPrinter {
    val and = getAndSeparator(locale)
    val builder = PeriodFormatterBuilder()
    var atLeastOne = false
    // Field types that have no entry in printers are dropped, and fields whose value is not
    // positive are filtered out.
    period
      .toPeriod()
      .fieldTypes
      .asSequence()
      .map { field -> printers[field] }
      .filterNotNull()
      .filter { it.countFieldsToPrint(period.toPeriod(), Int.MAX_VALUE, locale) > 0 }
      .forEach {
        builder.append(it, null)
        // Joda writes the comma between fields and uses the second text, the padded separator
        // word, between the last two printed fields.
        builder.appendSeparator(COMMA, and)
        atLeastOne = true
      }
    // nothing to print: fall back to the last field type of the period
    if (!atLeastOne) {
      // When no field is positive, the printer for the period's last field type is used on its
      // own.
      builder.append(printers[period.toPeriod().fieldTypes.last()], null)
    }
    return builder.toPrinter()
  }


  private fun getAndSeparator(locale: Locale): String {
    val id = Localization.getId0(Localization::periodSeparator)
    // Padding with spaces on both sides keeps this length consistent with calculatePrintedLength.
    return " " + localizer.getMsgInLocale(id, locale) + " "
  }

  private fun fillPrinters() {
    createPrinter(DurationFieldType.years(), Localization::someYears)
    createPrinter(DurationFieldType.months(), Localization::someMonths)
    createPrinter(DurationFieldType.weeks(), Localization::someWeeks)
    createPrinter(DurationFieldType.days(), Localization::someDays)
    createPrinter(DurationFieldType.hours(), Localization::someHours)
    createPrinter(DurationFieldType.minutes(), Localization::someMinutes)
    createPrinter(DurationFieldType.seconds(), Localization::someSeconds)
    createPrinter(DurationFieldType.millis(), Localization::someMilliseconds)
  }

  /**
   * The message id is taken from a one-argument message property, so every field message receives
   * its numeric value.
   */
  private fun createPrinter(durationFieldType: DurationFieldType, property: KProperty0<(Any) -> String>) {
    val builder = PeriodFormatterBuilder()
    val msgId = Localization.getId1(property)
    builder.append(FieldPrinter(durationFieldType, msgId), null)
    printers[durationFieldType] = builder.toPrinter()
  }

  private inner class FieldPrinter(private val fieldType: DurationFieldType, private val localizationId: String) : PeriodPrinter {

    override fun calculatePrintedLength(period: ReadablePeriod, locale: Locale): Int {
      var len = 0
      if (countFieldsToPrint(period, Int.MAX_VALUE, locale) > 0) {
        len += getPresentation(period.get(fieldType), locale).length
      }
      return len
    }

    override fun countFieldsToPrint(period: ReadablePeriod, limit: Int, locale: Locale): Int {
      // Negative values count as absent, just like zero.
      return if (period.get(fieldType) > 0) 1 else 0
    }

    override fun printTo(buf: StringBuffer, period: ReadablePeriod, locale: Locale) {
      buf.append(getPresentation(period.get(fieldType), locale))
    }

    @Throws(IOException::class)
    override fun printTo(out: Writer, period: ReadablePeriod, locale: Locale) {
      out.append(getPresentation(period.get(fieldType), locale))
    }

    private fun getPresentation(value: Int, locale: Locale): String {
      return localizer.getMsgInLocale(localizationId, locale, value)
    }
  }
}
