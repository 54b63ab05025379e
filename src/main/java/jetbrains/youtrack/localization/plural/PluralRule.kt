package jetbrains.youtrack.localization.plural

class PluralForm(val name: String)

/**
 * The plural forms of a language, as named in property keys `id[form]`, and the choice of a form for a number.
 */
abstract class PluralRule(vararg names: String) {
    private val forms = names.map { PluralForm(it) }

    fun pluralForms(): List<PluralForm> = forms

    /**
     * @return the index of the form for n
     */
    abstract fun select(n: Int): Int
}
