package com.zenvavan.glocomgo.ui.share

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.roomdb.ChatWithRelations
import com.zenvavan.glocomgo.roomdb.MessageDao
import ezvcard.io.text.VCardReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util2.FileUtils
import app.util2.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * [ViewModel] for the share screen.
 */
class ShareViewModel (private val profile: Profile): ViewModel() {
    private val profileId: LiveData<Long>
    private var filterText: String? = null
    private var smallVcard = false

    /**
     * Exposes query by which searching for session is performed
     */
    private var searchQuery: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * Current user selection of sessions for sharing
     */
    private var selectedSessions: MutableLiveData<ArrayList<ChatWithRelations>> =
        MutableLiveData<ArrayList<ChatWithRelations>>(
            ArrayList()
        )

    /**
     * Assigned in init. Read only inside the sessionPages switchMap, which runs once searchQuery
     * emits to an observer, after construction.
     */
    private var sessionDao: MessageDao?
    @Volatile
    private var copyCancelled = false //To stop the copying files loop
    /**
     * With placeholders disabled, the list holds only loaded rows.
     */
    private val pagedConfig: PagedList.Config =
        PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(false).build()
    /**
     * 0 is the initial state. 3 is posted for each file that fails, and 2 once the whole list has
     * been processed, so an observer can see 3 and then 2.
     */
    private var copyState = MutableLiveData<Int>(0)

    /**
     * Content URIs of shared files already copied into internal storage
     */
    private var copiedUris: MutableList<Uri>? = ArrayList()

    /**
     * Session loaded by [findChatWithRelation]
     */
    private var foundChat = MutableLiveData<ChatWithRelations>()

    private val sessionIds: MutableList<Long> = ArrayList()

    /**
     * Whether sending is currently enabled
     */
    private var canSend = MutableLiveData(false)

    fun isSmallVcard(): Boolean = smallVcard

    /**
     * Reads all contacts from a VCF (vCard) file and formats them into a human-readable string.
     *
     * Each contact with a name is formatted as its name followed by one line per phone number,
     * holding the number's types and the number itself.
     *
     * Supports multiple phone numbers per contact and multiple contacts per file.
     * Returns empty string if [uri] is null or the file cannot be read.
     *
     * @param contentResolver The ContentResolver to access the file
     * @param uri The URI of the VCF file to read
     * @return Formatted string with all contacts and their phone numbers, empty string if error
     */
    fun readVcfContacts(contentResolver: ContentResolver, uri: Uri?): String {
        Logger.debug("ShareViewModel", "Reading contacts from vcf uri $uri")
        var readString = ""
        if (uri != null) {
            try {
                val text = contentResolver.openInputStream(uri)?.use { inputStream ->
                    InputStreamReader(inputStream, Charsets.UTF_8).readText()
                }
                val builder = StringBuilder()
                val cards = VCardReader(text).readAll()

                // Each named card becomes its name followed by one "types number" line per phone.
                // Numbers missing types or text, and cards without a name, still add a blank line.
                cards.map { card -> if (card.formattedName != null && card.formattedName.value.isNullOrEmpty().not()) {
                        val sb = StringBuilder()
                        card.telephoneNumbers.map { numberProperty -> if (numberProperty.types != null && numberProperty.text.isNullOrEmpty().not()) {"""${numberProperty.types} ${numberProperty.text}""" }  else "" }.forEach{sb.append("$it \n")}
                        """${card.formattedName.value}
                                |$sb
                        """.trimMargin()
                    } else ""}.forEach { builder.append("$it \n") }
                readString = builder.toString()

            } catch (e: Exception) {
                e.printStackTrace()
                Logger.error("ShareViewModel", "Failed to read contacts ${e.message}")
            }
        }

        // trim drops only the leading and trailing blank lines that the appends above leave
        // behind.
        return readString.trim()
    }

    /**
     * Copies any given URI into local storage folder
     *
     * @param context the given [Context] to convert URI to internal URI
     * @param uri the shared [Uri] of item to share
     * @see [copyStream]
     */
    @Suppress("TooGenericExceptionCaught")
    private fun copyUriToInternal(context: Context, uri: Uri) {
        val fileInfo = FileUtils.getFileInfo(context, uri)

        val mediaDir = File(context.filesDir, "internal_media")
        // Two URIs with the same file name write to the same file. The later copy overwrites the
        // earlier one, and both get a URI.
        val newFile = File(mediaDir, fileInfo?.getFileName().orEmpty())
        val copyDestination = newFile.path
        // The checks run first, so nothing is written when the URI can't be read or the name
        // resolves outside internal_media.
        val success = fileInfo != null && isInsideDirectory(mediaDir, newFile) && copySafely(uri, copyDestination)

        if (success) {
            // The authority must match the FileProvider declared for this package.
            val newUri = FileProvider.getUriForFile(
                context, context.packageName + ".provider",
                newFile
            )
            copiedUris?.add(newUri)
        } else {
            // LiveData.setValue must run on the main thread.
            App.getInstance().executorProvider.mainThread().execute{copyState.value = 3}
        }
    }

    /**
     * Copies all URIs from given [uriList] into local storage folder
     *
     * @param baseContext the given [Context] to convert URI to internal URI using [copyUriToInternal]
     * @param uriList the given [List] of shared URIs to copy
     */
    fun copyUris(baseContext: Context, uriList: List<Uri>) {
        val singleExec = App.getInstance().executorProvider.diskIO()
        // Files are copied one after another in list order. State 2 is posted afterwards even if
        // some copies failed.
        singleExec.execute {
            for (nextUri in uriList) {
                copyUriToInternal(baseContext, nextUri)
            }
            App.getInstance().executorProvider.mainThread().execute{copyState.value = 2}
        }
    }

    fun selectSession(cr: ChatWithRelations) {
        // The same list instance is changed and posted again. postValue allows calls from any
        // thread.
        val selected = selectedSessions.value
        if (!isSelected(cr)) {
            selected?.add(cr)
            selectedSessions.postValue(selected)
        }
    }

    fun setSearchText(text: String) {
        filterText = text
    }

    fun stopCopying() {
        Logger.debug(
            ShareViewModel::class.java.simpleName,
            "stopCopying: "
        )

        // Checked by copyStream between chunks, so the file in progress stops after the current
        // chunk.
        copyCancelled = true
    }

    fun checkIntent(contentResolver: ContentResolver, intent: Intent) {
        // Small means the type is text/x-vcard and the size is known and at most 20,000 bytes. A
        // 20,000-byte file qualifies, a 20,001-byte one does not, and an unknown size (-1) does
        // not.
        smallVcard = intent.type == "text/x-vcard" && getVcfSize(
            contentResolver,
            intent.getParcelableExtra(
                Intent.EXTRA_STREAM
            )
        ).let {
            if (it == -1L) {
                return@let false
            } else {
                return@let it <= 20_000L
            }
        }
    }

    /**
     * Clears the current session selection
     */
    fun clearSelection() {
        val selected = selectedSessions.value
        selected?.clear()
        selectedSessions.postValue(selected)
    }

    fun deselectSession(cr: ChatWithRelations) {
        val selected = selectedSessions.value
        if (isSelected(cr)) {
            selected?.remove(cr)
            selectedSessions.postValue(selected)
        }
    }

    /**
     * Returns the same LiveData on every call. It keeps the previous value until the lookup posts
     * the new one.
     */
    fun findChatWithRelation(id: Long): LiveData<ChatWithRelations> {
        viewModelScope.launch(Dispatchers.IO) {
            val cr = App.getInstance().roomDb.chatDao.getMessageById(id)
            foundChat.postValue(cr)
        }
        return foundChat
    }

    fun getProfileId(): LiveData<Long> {
        return profileId
    }

    fun getSearchQuery(): MutableLiveData<String> {
        return searchQuery
    }

    fun getSelectedSessions(): MutableLiveData<ArrayList<ChatWithRelations>> {
        return selectedSessions
    }

    /**
     * LiveData of [PagedList]'d [ChatWithRelations] sessions.
     * Data changes on [searchQuery] change (user action of searching for particular session) by
     * being observed.
     *
     * @see switchMap
     */
    private var sessionPages: LiveData<PagedList<ChatWithRelations>> = searchQuery.switchMap { search ->
        if (search == "" || search == "%%") {
            LivePagedListBuilder(
                sessionDao!!.pageUnreadMessages(),
                pagedConfig
            ).build()
        } else {
            LivePagedListBuilder(
                sessionDao!!.pageMessagesByQuery(search),
                pagedConfig
            ).build()
        }
    }

    fun getSessionPages(): LiveData<PagedList<ChatWithRelations>> {
        return sessionPages
    }

    fun getCopiedUris(): List<Uri>? {
        return copiedUris
    }

    fun getCopyState(): MutableLiveData<Int> {
        return copyState
    }

    fun getCanSend(): MutableLiveData<Boolean> {
        return canSend
    }

    /**
     * Checks whether the given session is in the current selection, matched by session ID
     * or, when it has none, by remote.
     */
    fun isSelected(cr: ChatWithRelations): Boolean {
        // A session with a sessionId matches only by sessionId. One without matches by remote, and
        // two null remotes match. Unlike the adapter's check, chatId is not used.
        val selected = selectedSessions.value
        selected?.forEach { next ->
            if (cr.sessionId != null) {
                if (cr.sessionId == next.sessionId) {
                    return true
                }
            } else if (cr.remote == next.remote) {
                return true
            }
        }
        return false
    }

    @Suppress("TooGenericExceptionCaught")
    @Throws(IOException::class)
    private fun copyStream(uri: Uri, destFile: File): Boolean {
        val data = App.getInstance().contentResolver.openInputStream(uri)
        if (data == null) {
            return false
        }

        data.use {
            FileOutputStream(destFile).use { copyStream ->
                val bytes = ByteArray(8 * 1024)

                var len = 0
                // read returns -1 at end of stream, which ends the loop.
                while (data.read(bytes).also { len = it } > 0) {
                    if (copyCancelled) {
                        break
                    }
                    copyStream.write(bytes, 0, len)
                }
            }
        }
        return true
    }

    @Suppress("SwallowedException")
    private fun isInsideDirectory(directory: File, file: File): Boolean = try {
        // The trailing separator keeps a sibling such as "internal_media2" from passing the prefix
        // test, and rejects the directory itself.
        file.canonicalPath.startsWith(directory.canonicalPath + File.separator)
    } catch (e: IOException) {
        false
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private fun copySafely(uri: Uri, copyDestination: String) = try {
        // Any failure reports false, which the caller turns into copy state 3.
        copyStream(uri, File(copyDestination))
    } catch (e: Exception) {
        false
    }

    /**
     * Reads the size of a VCF (vCard) file from the following [Uri].
     *
     * @param resolver The ContentResolver to access the file
     * @param uri The URI of the VCF file
     * @return File size in bytes, or -1 if size cannot be determined
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private fun getVcfSize(resolver: ContentResolver, uri: Uri?) = uri?.let {
        try {
            val fd = resolver.openAssetFileDescriptor(it, "r")
            // A null descriptor gives -1. AssetFileDescriptor length can also be -1 when the size is
            // unknown.
            fd?.use { descriptor -> descriptor.length }
        } catch (e: Exception) {
            null
        }
    } ?: -1L

    /**
     * Runs after the property initializers declared above it, including sessionPages.
     */
    init {
        sessionDao = App.database.chatDao
        profileId = profile.featureSettings.getProfileId()
    }

    companion object Factory {
        @Suppress("UNCHECKED_CAST")
        fun createFactory(
            profile: Profile
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // modelClass is ignored, and a ShareViewModel is always returned.
                    return ShareViewModel(profile) as T
                }
            }
        }
    }
}
