/*
 * Holds a fixed tap callback, a mutable Rect starting at Rect.Zero, and four replaceable
 * directional callbacks.
 */
package ui.swipe

import androidx.compose.ui.geometry.Rect

class SwipeActions(
    val onTap: (() -> Unit)? = null,
    var rect: Rect = Rect.Zero,
    var onLeft: (() -> Unit)? = null,
    var onRight: (() -> Unit)? = null,
    var onTop: (() -> Unit)? = null,
    var onBottom: (() -> Unit)? = null,
)
