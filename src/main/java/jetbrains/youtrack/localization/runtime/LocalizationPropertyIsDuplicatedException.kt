/*
 * Unchecked exception raised by DuplicateAwareProperties when a key is written twice; its
 * constructors mirror RuntimeException's.
 */
package jetbrains.youtrack.localization.runtime

class LocalizationPropertyIsDuplicatedException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
