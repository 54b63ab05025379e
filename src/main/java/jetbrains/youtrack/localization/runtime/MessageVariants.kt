/*
 * Holds up to three kinds of text for one message name and picks one at lookup time: an exact
 * variant keyed by a numeric parameter, a plural-form variant chosen through a PluralRule, and a
 * plain default. getMessage tries them in that order and falls through whenever the matching slot
 * is empty. The add overloads fill the slots lazily and never overwrite a filled slot; they return
 * false instead.
 */
package jetbrains.youtrack.localization.runtime

import jetbrains.exodus.core.dataStructures.hash.LongHashMap
import jetbrains.youtrack.localization.plural.PluralRule

internal class MessageVariants {

  private var defaultVariant: Message? = null
  /**
   * Created on the first plural add with that call's size, so later size arguments are ignored and
   * every cardinality index must stay below the first size.
   */
  private var generalVariants: Array<Message?>? = null // index is cardinality
  private var concreteVariants: LongHashMap<Message>? = null // key is param

  fun getMessage(pluralRules: PluralRule?, vararg params: Any): String? {
    return getMessageGeneric(pluralRules, *params)
  }

  /**
   * Returns null only when no exact, plural or default variant applies.
   */
  private fun getMessageGeneric(pluralRules: PluralRule?, vararg params: Any): String? {
    val value = getPluralValue(*params)
    var message: Message? = null
    val concreteVariants = this.concreteVariants
    if (concreteVariants != null) {
      message = concreteVariants[value]
      if (message != null) {
        return returnMessage(message, *params)
      }
    }
    val generalVariants = this.generalVariants
    if (generalVariants != null) {
      // A PluralRule must be passed whenever plural variants exist; the Long value is narrowed to
      // Int before selection.
      val cardinality = pluralRules!!.select(value.toInt())
      message = generalVariants[cardinality]
      if (message != null) {
        return returnMessage(message, *params)
      }
    }
    message = defaultVariant
    return if (message != null) returnMessage(message, *params) else null
  }

  /**
   * The first Number among params drives the choice: ("x", 3, 5) gives 3, 2.7 gives 2, and no
   * number at all gives 0, so an exact variant for 0 can match.
   */
  private fun getPluralValue(vararg params: Any): Long {
    var value = 0L
    for (o in params) {
      if (o is Number) {
        value = o.toLong()
        break
      }
    }
    return value
  }

  private fun returnMessage(message: Message, vararg params: Any): String? {
    return message.substituteParams(*params)
  }

  /**
   * Returns false if a default is already set, keeping the first one.
   */
  fun add(defaultValue: String): Boolean {
    if (defaultVariant != null) {
      return false
    }
    defaultVariant = Message(defaultValue)
    return true
  }

  fun add(cardinality: Int, value: String, size: Int): Boolean {
    var generalVariants = this.generalVariants
    if (generalVariants == null) {
      generalVariants = arrayOfNulls(size)
      this.generalVariants = generalVariants
    }
    if (generalVariants[cardinality] != null) {
      return false
    }
    generalVariants[cardinality] = Message(value)
    return true
  }

  /**
   * Returns false for a parameter that is already present, keeping the first value.
   */
  fun add(parameter: Long, value: String): Boolean {
    var concreteVariants = this.concreteVariants
    if (concreteVariants == null) {
      concreteVariants = LongHashMap()
      this.concreteVariants = concreteVariants
    }
    if (concreteVariants.containsKey(parameter)) {
      return false
    }
    concreteVariants.put(parameter, Message(value))
    return true
  }
}
