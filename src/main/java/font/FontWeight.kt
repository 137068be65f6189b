package font

/**
 * This class holds information about the Weight of the character
 * Font weight can be in range 1 .. 1000
 * The companion object exposes the common weights:
 *      FontWeight.thinK       - value: 100
 *      FontWeight.lightK      - value: 300
 *      FontWeight.normalK     - value: 400
 *      FontWeight.mediumK     - value: 500
 *      FontWeight.semiBoldK   - value: 600
 *      FontWeight.boldK       - value: 700
 *      FontWeight.extraBoldK  - value: 800
 *  getter for weight returns one of the values written above or any other
 */
class FontWeight(val weight: Int) : Comparable<FontWeight> {

  init {
    // Rejects weights outside 1..1000 with IllegalArgumentException, so FontWeight(0) and
    // FontWeight(1001) both throw.
    require(weight in 1..1000) {
      "Font weight can be in range [1, 1000]. Current value: $weight"
    }
  }

  override fun equals(other: Any?): Boolean {

    if (this === other) return true
    if (other !is FontWeight) return false

    if (weight != other.weight) return false

    return true
  }

  override fun hashCode(): Int {
    // The weight itself is the hash, so equal weights always hash alike, as equals requires.
    return weight
  }

  override fun compareTo(other: FontWeight): Int {
    // Orders by numeric weight, e.g. normalK < boldK because 400 < 700. This agrees with equals,
    // since both use only weight.
    return weight.compareTo(other.weight)
  }

  override fun toString(): String {
    return "FontWeight(weight=$weight)"
  }

  companion object {
    private val thin: FontWeight = FontWeight(100)
    private val extraLight: FontWeight = FontWeight(200)
    private val light: FontWeight = FontWeight(300)
    private val normal: FontWeight = FontWeight(400)
    private val medium: FontWeight = FontWeight(500)
    private val semiBold: FontWeight = FontWeight(600)
    private val bold: FontWeight = FontWeight(700)
    private val extraBold: FontWeight = FontWeight(800)
    private val black: FontWeight = FontWeight(900)

    private val all: List<FontWeight> = listOf(thin, extraLight, light, normal, medium, semiBold, bold, extraBold, black)

    /**
     * Each getter returns the same shared instance, but FontWeight(700) still equals boldK because
     * equals compares weight, not identity.
     */
    val thinK: FontWeight get() = thin
    val lightK: FontWeight get() = light
    val normalK: FontWeight get() = normal
    val mediumK: FontWeight get() = medium
    val semiBoldK: FontWeight get() = semiBold
    val boldK: FontWeight get() = bold
    val extraBoldK: FontWeight get() = extraBold
  }

}
