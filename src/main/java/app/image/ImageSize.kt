/*
 * Holds a positive width and height plus a maximum side and ratio, while equality, hashing and
 * text use only the width and height.
 */
package app.image

import com.facebook.common.util.HashCodeUtil

class ImageSize @JvmOverloads constructor(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val maxSide: Float = 2048f,
    @JvmField val ratio: Float = 2f / 3
) {

    init {
        // Zero or negative sizes throw IllegalStateException, so every instance has positive
        // dimensions.
        check(width > 0)
        check(height > 0)
    }

    // Only the dimensions take part in equality.
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        return other is ImageSize && width == other.width && height == other.height
    }

    override fun hashCode(): Int = HashCodeUtil.hashCode(width, height)

    /**
     * A 640 by 480 size prints as "640x480".
     */
    override fun toString(): String = String.format(null, "%dx%d", width, height)

    companion object
}
