/*
 * Names each client-side translation part and the JSON file holding it.
 */
package jetbrains.youtrack.localization

enum class ClientSideTranslationPart(val fileName: String) {
    FRONTEND("frontend.json")
}
