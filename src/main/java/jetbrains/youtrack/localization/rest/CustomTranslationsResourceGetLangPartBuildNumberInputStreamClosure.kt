package jetbrains.youtrack.localization.rest

/**
 * The message logged when the translation stream for a language can't be opened.
 */
class CustomTranslationsResourceGetLangPartBuildNumberInputStreamClosure(private val lang: String) : () -> Any? {
    override fun invoke(): Any? = "Cannot open translation stream for $lang language"
}
