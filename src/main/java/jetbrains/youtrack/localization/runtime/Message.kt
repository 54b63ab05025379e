/*
 * Parses a message template once into constant text parts and placeholder indexes, then fills the
 * placeholders from call arguments. Parts are interned through a shared interner. substituteParams
 * first collapses Boolean-guarded arguments, then inserts them by index.
 */
package jetbrains.youtrack.localization.runtime

import java.util.regex.Pattern

import jetbrains.exodus.util.StringInterner

import mu.KLogging

class Message(message: String) {
    private val parts: Array<String> // constant parts of message
    private val variables: IntArray // indexes of message parameters to be substituted into the parts

    init {
        val partsList: MutableList<String> = ArrayList()
        val variablesList: MutableList<Int> = ArrayList()
        val matcher = VARIABLE_PATTERN.matcher(message)
        var cur = 0
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            partsList.add(message.substring(cur, start))
            // Strips the braces; a leading ? is dropped, so {?1} is treated the same as {1}.
            var variable = message.substring(start + 1, end - 1)
            if (variable[0] == '?') {
                variable = variable.substring(1)
            }
            variablesList.add(variable.toInt())
            cur = end
        }
        // Text after the last placeholder. parts always has one more element than variables, e.g.
        // "Hi {0}!" gives parts ["Hi ", "!"] and variables [0].
        partsList.add(message.substring(cur))
        parts = partsList.toTypedArray()
        for (i in parts.indices) {
            parts[i] = MESSAGES_INTERNER.doIntern(BRACE_PATTERN.matcher(parts[i]).replaceAll("{"))
        }
        variables = if (variablesList.isEmpty()) EMPTY_INT_ARRAY else variablesList.toIntArray()
    }

    fun substituteParams(vararg params: Any): String {
        val reducedParams: List<Any> = reduceParams(*params)
        // Templates without placeholders return their text unchanged and ignore the arguments.
        if (variables.isEmpty()) {
            return parts[0]
        }
        val result = StringBuilder(parts[0])
        for (i in variables.indices) {
            // An index beyond the supplied arguments is written back as its placeholder, so {2}
            // with two arguments stays {2}.
            if (variables[i] < reducedParams.size) {
                result.append(reducedParams[variables[i]])
            } else {
                result.append("{" + variables[i] + "}")
            }
            result.append(parts[i + 1])
        }
        return result.toString()
    }

    // a Boolean parameter selects whether the following parameter is used or replaced by an empty string
    private fun reduceParams(vararg params: Any): List<Any> {
        val reducedParamsList: MutableList<Any> = ArrayList()
        var i = 0
        // Arguments (true, "x", 5) reduce to ["x", 5]; (false, "x", 5) reduce to ["", 5]. The
        // guarded argument is skipped either way.
        while (i < params.size) {
            val o = params[i]
            if (o is Boolean) {
                if (o) {
                    reducedParamsList.add(params[i + 1])
                } else {
                    reducedParamsList.add("")
                }
                i++
            } else {
                reducedParamsList.add(o)
            }
            i++
        }
        return reducedParamsList
    }

    companion object : KLogging() {
        private val VARIABLE_PATTERN: Pattern = Pattern.compile("\\{\\??\\d+}")
        private val BRACE_PATTERN = Pattern.compile("\\{", Pattern.LITERAL)
        private val MESSAGES_INTERNER: StringInterner = StringInterner.newInterner(19945)
        private val EMPTY_INT_ARRAY = IntArray(0)
    }
}
