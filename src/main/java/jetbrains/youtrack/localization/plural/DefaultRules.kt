/*
 * Each rule maps a count to an index into the form names it passes to PluralRule, so the returned
 * numbers must follow that name order.
 */
package jetbrains.youtrack.localization.plural

// CLDR cardinal rules for integers; languages without a rule of their own use English's.

class DefaultRule_en : PluralRule("one", "other") {
    override fun select(n: Int) = if (n == 1) 0 else 1
}

open class DefaultRule_fr : PluralRule("one", "other") {
    override fun select(n: Int) = if (n == 0 || n == 1) 0 else 1
}

/**
 * Portuguese reuses the French rule, so 0 also takes the one form.
 */
class DefaultRule_pt : DefaultRule_fr()

/**
 * The last digit is 2 to 4 unless the last two digits are 12 to 14: 22 is few, 12 is not.
 */
private fun isFew(n: Int) = n % 10 in 2..4 && n % 100 !in 12..14

open class DefaultRule_ru : PluralRule("one", "few", "many") {
    override fun select(n: Int) = when {
        n % 10 == 1 && n % 100 != 11 -> 0
        isFew(n) -> 1
        else -> 2
    }
}

class DefaultRule_uk : DefaultRule_ru()

class DefaultRule_pl : PluralRule("one", "few", "many") {
    override fun select(n: Int) = when {
        // Unlike ru, only exactly 1 is one, so 21 falls through to many.
        n == 1 -> 0
        isFew(n) -> 1
        else -> 2
    }
}

class DefaultRule_cs : PluralRule("one", "few", "other") {
    override fun select(n: Int) = when (n) {
        1 -> 0
        in 2..4 -> 1
        else -> 2
    }
}

class DefaultRule_he : PluralRule("one", "two", "other") {
    override fun select(n: Int) = when (n) {
        1 -> 0
        2 -> 1
        else -> 2
    }
}
