/*
 * Checks a password against fixed complexity rules and returns one integer code per failed rule,
 * so an empty list means it passed; codes appear in the order the checks run, not in numeric
 * order.
 */
package app.util2

class PasswordValidator: PasswordChecker {

    companion object {

    }

    override fun checkPassword(password: String): List<Int> {
        val complexityProblems = ArrayList<Int>()
        val regExpressions = arrayOf(
                Regex(".*\\p{Ll}+.*"),
                Regex(".*\\p{Lu}+.*"),
                Regex(".*[\\d]+.*"),
                Regex(".*[\\!%\\*_\\-@#$^&+=~`|/:;\"'?]+.*"),
                Regex("^[\\p{L}\\d\\!%\\*_\\-@#$^&+=~`|/:;\"'?]+$")
        )


        val minPasswordLength = 8
        if (password.length < minPasswordLength) {
            // too short
            complexityProblems.add(1)
        }
        // For example, "abc" fails the length, uppercase, digit and special-character checks,
        // giving [1, 2, 4, 5], while an empty string fails all six checks.
        if (!regExpressions[0].matches(password)) {
            // no lowercase letter
            complexityProblems.add(3)
        }

        if (!regExpressions[1].matches(password)) {
            // no uppercase letter
            complexityProblems.add(2)
        }
        if (!regExpressions[2].matches(password)) {
            // no digit
            complexityProblems.add(4)
        }
        if (!regExpressions[3].matches(password)) {
            // no special character
            complexityProblems.add(5)
        }
        // \p{L} accepts letters of any script, so accented or non-Latin letters pass this check.
        if (!regExpressions[4].matches(password)) {
            // contains characters outside the allowed set
            complexityProblems.add(6)
        }
        return complexityProblems
    }
}
