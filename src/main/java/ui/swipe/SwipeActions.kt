package ui.swipe

import y1.h_2

/**
 * Every callback is optional and may be left null.
 */
class SwipeActions(
    val onTap: (() -> Unit)? = null,
    var rect: h_2 = h_2.e.a(),
    var onLeft: (() -> Unit)? = null,
    var onRight: (() -> Unit)? = null,
    var onTop: (() -> Unit)? = null,
    var onBottom: (() -> Unit)? = null,
)
