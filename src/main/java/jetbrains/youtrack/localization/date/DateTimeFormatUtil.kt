package jetbrains.youtrack.localization.date

import org.joda.time.DateTime
import org.joda.time.Period

object DateTimeFormatUtil {

    fun wasLessThenAgo(dateTime: DateTime, period: Period): Boolean {
        val n = DateTime.now()
        return if (n <= dateTime) {
            DateTime(n).plus(period) > dateTime
        } else {
            n.minus(period) < dateTime
        }
    }
}
