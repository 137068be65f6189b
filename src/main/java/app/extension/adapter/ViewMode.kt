/*
 * Grid or list layout choice, compared through its integer value.
 */
package app.extension.adapter

enum class ViewMode(private val value: Int) {
    GRID(0),
    LIST(1);

    val isGrid get() = value == GRID.value
    val isList get() = value == LIST.value
    val isGridView get() = isGrid

    companion object
}
