/*
 * Loads a drawable resource as a Compose ImageBitmap; only bitmap drawables work, others fail at
 * the cast.
 */
package app.graphics

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

fun ImageBitmap. Companion. loadBitmapResource(res: Resources, id: Int): ImageBitmap
{
    val drawable = res. getDrawable(id, null) as BitmapDrawable
    val image = drawable. bitmap. asImageBitmap()
    return image
}
