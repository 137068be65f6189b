package text

/**
 * The letter an avatar shows for a name: its first letter or digit, upper-cased, or '#' when the
 * name has none.
 */
fun letterOf(name: String?): Char = name?.firstOrNull { it.isLetterOrDigit() }?.uppercaseChar() ?: '#'
