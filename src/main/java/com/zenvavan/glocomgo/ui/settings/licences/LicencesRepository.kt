/*
 * Loads the licence list once, synchronously, from the licences.json asset when the repository is
 * constructed, and exposes it as a read-only list.
 */
package com.zenvavan.glocomgo.ui.settings.licences

import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import app.util2.Logger
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class LicencesRepository(
    assetManager: AssetManager,
    gson: Gson,
) {
    val licences: List<LicenceModel>

    /**
     * Each of the three caught failures is logged and leaves licences empty instead of
     * propagating. Other exception types still escape the constructor.
     */
    init {
        this.licences = try {
            val licencesStream: InputStream = assetManager.open(LICENCES_ASSET_FILENAME)
            gson.fromJson(
                InputStreamReader(licencesStream),
                object : TypeToken<List<LicenceModel>>() {}.type
            )
        } catch (e: IOException) {
            Logger.error(TAG, "IOException occurred")
            e.printStackTrace()
            emptyList()
        } catch (e: JsonIOException) {
            Logger.error(TAG, "Problem with reading from reader")
            e.printStackTrace()
            emptyList()
        } catch (e: JsonSyntaxException) {
            Logger.error(TAG, "Json representation not valid")
            e.printStackTrace()
            emptyList()
        }
    }

    companion object {
        private const val TAG = "LicencesRepository"

        /**
         * Opened from the root of the app's assets folder.
         */
        private const val LICENCES_ASSET_FILENAME = "licences.json"
    }
}
