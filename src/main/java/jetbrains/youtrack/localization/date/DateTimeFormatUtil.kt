/*
 * Checks whether dateTime lies within period of now on either side, comparing future times with
 * now plus period and past ones with now minus period.
 */
package jetbrains.youtrack.localization.date

import org.joda.time.DateTime
import org.joda.time.Period

object DateTimeFormatUtil {

    fun wasLessThenAgo(dateTime: DateTime, period: Period): Boolean {
        val now = DateTime.now()
        return if (now <= dateTime) {
            now.plus(period) > dateTime
        } else {
            now.minus(period) < dateTime
        }
    }
}
