/*
 * Copies each item URI of a received clip into a private app directory named clipboard and returns
 * FileProvider URIs for those copies. collectUris walks the clip items, copyToCache streams each
 * one into a file made by createCacheFile, and the result is shared through a provider authority
 * built from the package name.
 */
package com.zenvavan.glocomgo

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.view.ContentInfoCompat
import java.io.File

class ClipboardImageCopier {
    private fun copyToCache(context: Context, uri: Uri): Uri? {
        return try {
            val inputStream = context.contentResolver.openInputStream(uri)
            val fileName = uri.pathSegments.last()
            val outputFile = createCacheFile(context, fileName)
            inputStream?.use { input ->
                outputFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            try {
                FileProvider.getUriForFile(context, "${context.packageName}.provider", outputFile)
            } catch (e: Exception) {
                null // return null instead of throwing
            }
        } catch (e: Exception) {
            // Any exception here, including last() on a URI with no path segments, gives null, and
            // mapNotNull in collectUris then leaves that item out of the list.
            null // return null instead of throwing
        }
    }

    private fun createCacheFile(context: Context, fileName: String): File {
        val path = context.getDir("clipboard", Context.MODE_PRIVATE).absolutePath
        File(path).mkdirs()
        // Keep only the last name part so the file cannot land outside the clipboard folder
        val file = File("$path/${File(fileName).name}")
        file.createNewFile()
        return file
    }

    fun collectUris(context: Context, uriContent: ContentInfoCompat): List<Uri> {
        val clipData = uriContent.clip
        return (0 until clipData.itemCount).mapNotNull { index ->
            val uri = clipData.getItemAt(index).uri
            copyToCache(context, uri)
        }
    }

    companion object
}
