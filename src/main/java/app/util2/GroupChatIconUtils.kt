/*
 * Builds and keeps a composite icon for each group chat: a 300 by 300 pixel JPEG tiled from three
 * or four participants' avatars, stored in a private app directory and tracked by icon and
 * participant rows in ChatMessageStore. The public entry points queue their work on one
 * single-thread executor, so icon jobs run one at a time in the order they were submitted. Several
 * entry points end in createIcon. Its job marks the icon dirty, then picks participants using ids
 * fetched from the network or the stored rows. It renders an off-screen layout with avatars loaded
 * on the main thread, writes the file, and only then clears the dirty flag. A failed run therefore
 * leaves the row dirty, and recreateDirtyIcons can retry it.
 */
package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.roomdb.ChatMessageStore
import com.zenvavan.glocomgo.roomdb.GroupChatIcon
import com.zenvavan.glocomgo.roomdb.GroupChatIconParticipantEntry
import com.zenvavan.glocomgo.ui.chat.FetchParticipantsResponse
import com.zenvavan.glocomgo6play.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

object GroupChatIconUtils {

    private val TAG = GroupChatIconUtils::class.java.simpleName
    /**
     * One worker thread runs every queued job. Jobs block it: createIconInternal uses runBlocking
     * while avatars load. So a slow icon delays everything queued behind it, but no two queued
     * jobs touch the icon files or dirty flags at the same time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Directory name passed to Context.getDir. Every icon path here is that directory plus
     * sessionId.jpeg, and the path is built separately in getIconUri, getIconFile, leaveGroup and
     * generateGroupIcon, so all four must agree.
     */
    private const val DIRECTORY_NAME = "groupAvatars"

    /**
     * Queues a pass that regenerates every icon the store reports as dirty, and returns at once.
     */
    fun recreateIconsAsync(
        context: Context,
        groupChatIconDao: ChatMessageStore,
        currentUserProfile: Profile
    ) {
        executor.execute {
            recreateDirtyIcons(
                groupChatIconDao,
                context,
                currentUserProfile
            )
        }
    }

    /**
     * Deletes the whole icon directory and its files. deleteRecursively reports false if any part
     * could not be removed, and that result is only logged. Later getDir calls create the
     * directory again, so writes after clearing still have a place to go.
     */
    private fun clearIconFiles(context: Context) {
        val directory = context.getDir(DIRECTORY_NAME, Context.MODE_PRIVATE)
        Logger.d(TAG, "Clearing icons")
        val cleared = directory.deleteRecursively()
        Logger.d(TAG, "Cleared $cleared")
    }

    /**
     * Runs as a queued job, so it cannot delete a file while a queued icon job is writing it.
     */
    fun clearAllIcons(context: Context) {
        executor.execute {
            clearIconFiles(context)
        }
    }

    /**
     * Runs on the executor. Each dirty session goes to createIcon with force set, which queues a
     * new job per session instead of running it here. The regenerations therefore start only after
     * this job returns.
     */
    private fun recreateDirtyIcons(
        groupChatIconDao: ChatMessageStore,
        context: Context,
        currentUserProfile: Profile
    ) {
        Logger.d(TAG, "Recreating avatars")
        val sessionsList = groupChatIconDao.getDirtyIcons()
        Logger.d(TAG, "Dirty sessions $sessionsList")
        sessionsList.forEach { groupChatIcon ->
            createIcon(
                context = context,
                sessionId = groupChatIcon.sessionId,
                groupChatIconDao = groupChatIconDao,
                currentUserProfile = currentUserProfile,
                force = true
            )
        }
    }

    /**
     * Does nothing unless addOnlyIcon is true; in that case the session's icon work is queued.
     */
    fun updateGroupParticipants(
        context: Context,
        sessionId: String,
        addOnlyIcon: Boolean,
        groupChatIconDao: ChatMessageStore,
        currentUserProfile: Profile,
        addedByUser: Boolean
    ) {
        Logger.d(TAG, "Update group participants $sessionId")
        if (addOnlyIcon) {
            executor.execute {
                updateIconForSession(
                    addedByUser,
                    groupChatIconDao,
                    sessionId,
                    context,
                    currentUserProfile
                )
            }
        }
    }

    private fun updateIconForSession(
        addedByUser: Boolean,
        groupChatIconDao: ChatMessageStore,
        sessionId: String,
        context: Context,
        currentUserProfile: Profile
    ) {
        // When the user added participants, regeneration depends on the count that updateDirty
        // returns. If no rows changed, no icon is queued.
        if (addedByUser) {
            val amount = groupChatIconDao.updateDirty(true, sessionId, true)
            Logger.d(TAG, "Updating $amount icons")
            if (amount > 0) {
                createIcon(context, sessionId, groupChatIconDao, currentUserProfile, true)
            }
        } else {
            // Otherwise the count is ignored and a forced regeneration is queued every time. For a
            // session with no icon row, createIconInternal then treats the icon as new.
            groupChatIconDao.updateDirty(true, sessionId, true)
            createIcon(context, sessionId, groupChatIconDao, currentUserProfile, true)
        }
    }

    fun updateIconIfNeeded(
        context: Context,
        chatId: Long,
        groupChatIconDao: ChatMessageStore,
        currentUserProfile: Profile,
        addedByUser: Boolean
    ) {
        executor.execute {
            updateIconForSessionId(
                groupChatIconDao,
                chatId,
                context,
                currentUserProfile,
                addedByUser
            )
        }
    }

    /**
     * Regenerates only for an active group chat with three or more participants, the smallest
     * count generateGroupIconBitmap can draw. addedByUser becomes the force flag, so when it is
     * false an existing clean icon is left as it is.
     */
    private fun updateIconForSessionId(
        groupChatIconDao: ChatMessageStore,
        chatId: Long,
        context: Context,
        currentUserProfile: Profile,
        addedByUser: Boolean
    ) {
        val chat = groupChatIconDao.getChatById(chatId)
        if (chat != null && chat.groupActive && chat.participantCount >= 3) {
            createIcon(
                context,
                chat.sessionId,
                groupChatIconDao,
                currentUserProfile,
                addedByUser
            )
        }
    }

    /**
     * Runs on the caller's thread, not the executor. It removes the participant's rows but does
     * not redraw any icon itself.
     */
    fun removeParticipantIcon(groupChatIconDao: ChatMessageStore, participantId: String) {
        groupChatIconDao.deleteParticipant(participantId)
    }

    /**
     * Builds the URI from the path alone; the file may not exist yet or may already have been
     * deleted.
     */
    fun getIconUri(context: Context, sessionId: String): Uri {
        val directory = context.getDir(DIRECTORY_NAME, Context.MODE_PRIVATE)
        val myPath = "${directory.absolutePath}/$sessionId.jpeg"
        return Uri.fromFile(File(myPath))
    }

    /** The group icon's file, the one [getIconUri] points at; it may not exist yet. */
    fun getIconFile(context: Context, sessionId: String): File =
        File(context.getDir(DIRECTORY_NAME, Context.MODE_PRIVATE), "$sessionId.jpeg")

    /**
     * Queued. The job drops the current user's participant rows, then queues a dirty-icon pass,
     * which runs after this job on the same thread.
     */
    fun onCurrentUserAvatarChanged(
        context: Context,
        groupChatIconDao: ChatMessageStore,
        currentUserId: String,
        currentUserProfile: Profile
    ) {
        executor.execute {
            handleCurrentUserAvatarChange(
                groupChatIconDao,
                currentUserId,
                context,
                currentUserProfile
            )
        }
    }

    private fun handleCurrentUserAvatarChange(
        groupChatIconDao: ChatMessageStore,
        currentUserId: String,
        context: Context,
        currentUserProfile: Profile
    ) {
        Logger.d(TAG, "current user avatar change")
        removeParticipantIcon(groupChatIconDao, currentUserId)
        recreateIconsAsync(context, groupChatIconDao, currentUserProfile)
    }

    /**
     * When deletePhysicalImage is false, the JPEG stays on disk while the store entry for the
     * session is deleted.
     */
    fun removeGroupIcon(
        context: Context,
        sessionId: String,
        groupChatIconDao: ChatMessageStore,
        deletePhysicalImage: Boolean
    ) {
        executor.execute {
            leaveGroup(
                sessionId,
                groupChatIconDao,
                deletePhysicalImage,
                context
            )
        }
    }

    private fun leaveGroup(
        sessionId: String,
        groupChatIconDao: ChatMessageStore,
        deletePhysicalImage: Boolean,
        context: Context
    ) {
        Logger.d(TAG, "Leaving group $sessionId")
        // The store row is deleted first. File.delete returns false for a missing file and the
        // result is ignored, so leaving a group that has no icon image does not fail.
        groupChatIconDao.delete(sessionId)
        if (deletePhysicalImage) {
            val myPath =
                context.getDir(DIRECTORY_NAME, Context.MODE_PRIVATE).absolutePath + "/$sessionId.jpeg"
            val file = File(myPath)
            file.delete()
            Logger.d(TAG, "Group $sessionId icon deleted")
        }
    }

    /**
     * Every Exception inside is caught and rethrown as StorageException after the file is deleted.
     * This covers network, participant count, avatar load and null avatar errors.
     */
    private suspend fun generateGroupIcon(
        context: Context,
        sessionId: String,
        groupChatIconDao: ChatMessageStore,
        groupChatIcon: GroupChatIcon?,
        currentUserProfile: Profile
    ) {
        var savingIconSuccess = false
        try {
            Logger.d(TAG, "Generating image icon for $sessionId")
            val participants = generateListOfParticipants(
                groupChatIconDao,
                sessionId,
                groupChatIcon,
                currentUserProfile
            )
            Logger.d(TAG, "Fetch $sessionId participants done $participants")
            val bitmap = generateGroupIconBitmap(context, participants)
            Logger.d(TAG, "Generating image bmp for $sessionId done")
            val directory = context.getDir(DIRECTORY_NAME, Context.MODE_PRIVATE)
            val myPath = "${directory.absolutePath}/$sessionId.jpeg"
            val file = File(myPath)
            // compress writes into the stream and reports whether it succeeded; use closes the
            // stream even if compress throws. Quality 25 of 100 favours small files over image
            // quality.
            savingIconSuccess = FileOutputStream(file).use { stream ->
                bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    25,
                    stream
                )
            }
            if (savingIconSuccess) {
                Logger.d(TAG, "Generating image for $sessionId success")
            } else {
                // A false result from compress becomes an exception, so the catch below removes
                // the incomplete file.
                throw Exception()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(TAG, "Generating image for $sessionId failed")
            val directory = context.getDir(DIRECTORY_NAME, Context.MODE_PRIVATE)
            val myPath = "${directory.absolutePath}/$sessionId.jpeg"
            val file = File(myPath)
            // Deleting the file keeps a half-written image from being used, and the session's
            // earlier icon is removed with it. The dirty flag stays set because savingIconSuccess
            // is still false.
            file.delete()
            throw StorageException()
        } finally {
            // The icon is marked clean only once its image has been written
            if (savingIconSuccess) {
                groupChatIconDao.updateDirty(false, sessionId, false)
            }
        }
    }

    /**
     * Inflates a detached layout chosen by participant count, loads avatars into its image views,
     * then draws it into a bitmap. For example, five participants use the four-tile layout with
     * participants 0 to 3, and the fifth is not drawn. Two participants throw
     * ParticipantCountException.
     */
    private suspend fun generateGroupIconBitmap(
        context: Context,
        participants: List<GroupChatIconParticipant>
    ): Bitmap {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewGroupIcon =
            if (participants.size >= 4) {
                inflater.inflate(R.layout.view_group_icon_four_participants, null)
            } else if (participants.size == 3) {
                inflater.inflate(R.layout.view_group_icon_three_participants, null)
            } else {
                throw ParticipantCountException()
            }

        // Measuring at exactly 300 by 300 and laying out gives the detached view and its children
        // real sizes. Without this, measuredWidth and measuredHeight stay 0, and createBitmap
        // rejects a zero size.
        viewGroupIcon.measure(
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)
        )

        viewGroupIcon.layout(0, 0, viewGroupIcon.measuredWidth, viewGroupIcon.measuredHeight)

        if (participants.size >= 4) {
            val imageViewParticipantOne =
                viewGroupIcon.findViewById<ImageView>(R.id.imageViewParticipantOneViewGroupIcon)
            val imageViewParticipantTwo =
                viewGroupIcon.findViewById<ImageView>(R.id.imageViewParticipantTwoViewGroupIcon)
            val imageViewParticipantThree =
                viewGroupIcon.findViewById<ImageView>(R.id.imageViewParticipantThreeViewGroupIcon)
            val imageViewParticipantFour =
                viewGroupIcon.findViewById<ImageView>(R.id.imageViewParticipantFourViewGroupIcon)

            // All four loads start together, and coroutineScope waits for each. The !! throws for
            // a null avatar, and a false result from any load fails the whole icon.
            coroutineScope {
                val responseOne = async {
                    loadAvatarIntoGroupIcon(
                        viewGroupIcon,
                        participants[0].avatar!!,
                        imageViewParticipantOne
                    )
                }
                val responseTwo = async {
                    loadAvatarIntoGroupIcon(
                        viewGroupIcon,
                        participants[1].avatar!!,
                        imageViewParticipantTwo
                    )
                }
                val responseThree = async {
                    loadAvatarIntoGroupIcon(
                        viewGroupIcon,
                        participants[2].avatar!!,
                        imageViewParticipantThree
                    )
                }

                val responseFour = async {
                    loadAvatarIntoGroupIcon(
                        viewGroupIcon,
                        participants[3].avatar!!,
                        imageViewParticipantFour
                    )
                }

                val resultOne = responseOne.await()
                val resultTwo = responseTwo.await()
                val resultThree = responseThree.await()
                val resultFour = responseFour.await()
                if (!resultOne || !resultTwo || !resultThree || !resultFour) {
                    throw ValidationException()
                }
            }
        } else {
            // Three participants use the three-tile layout, whose image views have their own ids.
            val imageViewParticipantOne =
                viewGroupIcon.findViewById<ImageView>(R.id.imageViewParticipantOneViewGroupIconThree)
            val imageViewParticipantTwo =
                viewGroupIcon.findViewById<ImageView>(R.id.imageViewParticipantTwoViewGroupIconThree)
            val imageViewParticipantThree =
                viewGroupIcon.findViewById<ImageView>(R.id.imageViewParticipantThreeViewGroupIconThree)

            coroutineScope {
                val responseOne = async {
                    loadAvatarIntoGroupIcon(
                        viewGroupIcon,
                        participants[0].avatar!!,
                        imageViewParticipantOne
                    )
                }
                val responseTwo = async {
                    loadAvatarIntoGroupIcon(
                        viewGroupIcon,
                        participants[1].avatar!!,
                        imageViewParticipantTwo
                    )
                }
                val responseThree = async {
                    loadAvatarIntoGroupIcon(
                        viewGroupIcon,
                        participants[2].avatar!!,
                        imageViewParticipantThree
                    )
                }

                val resultOne = responseOne.await()
                val resultTwo = responseTwo.await()
                val resultThree = responseThree.await()
                if (!resultOne || !resultTwo || !resultThree) {
                    throw ValidationException()
                }
            }
        }

        // The bitmap matches the measured size, 300 by 300 pixels, with four bytes per pixel in
        // ARGB_8888.
        val returnedBitmap = Bitmap.createBitmap(
            viewGroupIcon.measuredWidth, viewGroupIcon.measuredHeight,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(returnedBitmap)
        // The background is painted first, then the whole view, and View.draw paints its own
        // background again along with the tiles.
        viewGroupIcon.background?.draw(canvas)
        viewGroupIcon.draw(canvas)

        return returnedBitmap
    }

    /**
     * Returns participants in icon order: those with avatars first, in random order, then those
     * without. The network path runs when there is no icon row or the row asks for a participant
     * reload, and it rewrites the stored participants. Otherwise the stored rows are used in their
     * saved order.
     */
    private suspend fun generateListOfParticipants(
        groupChatIconDao: ChatMessageStore,
        sessionId: String,
        groupChatIcon: GroupChatIcon?,
        currentUserProfile: Profile
    ): List<GroupChatIconParticipant> {
        return if (groupChatIcon == null || groupChatIcon.reloadParticipants) {
            try {
                Logger.d(TAG, "GroupIcon $sessionId Fetching and generating from network")
                val participantIds =
                    fetchParticipantIds(sessionId) ?: throw NetworkException()

                //We need to get all other users ids (all user ids except current user id)
                val currentUserId = currentUserProfile.userId
                // Worked example: the fetched ids are me, A, B, C and D; A and C have avatars, and
                // so does the profile. The with-avatar list might become C, A, me and the without
                // list B, D. The combined list is C, A, me, B, D, of which saveParticipants keeps
                // C, A, me, B.
                val allParticipantsExceptCurrentUser = participantIds.filter {
                    it != currentUserId
                }

                val queriedParticipants = groupChatIconDao.getParticipantsByIds(
                    allParticipantsExceptCurrentUser
                )

                // The !! throws for a stored participant whose avatar is null, and that error
                // reaches generateGroupIcon's catch.
                val participantListWithoutAvatars =
                    queriedParticipants.filter { it.avatar!!.isEmpty() }.toMutableList()

                val participantListWithAvatars =
                    queriedParticipants.filter { it.avatar!!.isNotEmpty() }.shuffled().toMutableList()

                //Current user's avatar is taken from the profile
                val currentUserParticipant =
                    GroupChatIconParticipant(currentUserProfile.userId, currentUserProfile.avatarFileName)
                // The current user is added after the shuffle, so they always come last among
                // users with avatars.
                if (currentUserParticipant.avatar!!.isNotEmpty()) {
                    participantListWithAvatars.add(currentUserParticipant)
                } else {
                    participantListWithoutAvatars.add(currentUserParticipant)
                }

                val combinedParticipantList =
                    participantListWithAvatars + participantListWithoutAvatars
                saveParticipants(
                    combinedParticipantList,
                    groupChatIcon,
                    sessionId,
                    groupChatIconDao
                )
                combinedParticipantList
            } catch (e: FetchParticipantsException) {
                Logger.e(TAG, "FetchGroupChatParticipantsException occurred")
                throw NetworkException()
            }
        } else {
            Logger.d(TAG, "GroupIcon $sessionId Fetching and generating from database")
            // Stored rows keep their saved order, so the same tiles are drawn again without any
            // network call.
            val cachedParticipantList = groupChatIconDao.getParticipants(sessionId)

            //Refresh the current user's avatar in the cached list
            cachedParticipantList.forEach {
                if (it.userId == currentUserProfile.userId) {
                    it.avatar = currentUserProfile.avatarFileName
                }
            }

            cachedParticipantList
        }
    }

    /**
     * Turns the callback API into a suspend call. An error callback or a null list fails with
     * FetchParticipantsException. A list resumes with its user ids, the current user's included,
     * but only while the coroutine is still active.
     */
    private suspend fun fetchParticipantIds(sessionId: String): List<String>? {
        return suspendCancellableCoroutine<List<String>> { cont ->
            App.getInstance().pwService.fetchParticipants(sessionId, object : ParticipantsCallback {
                override fun onError() {
                    cont.resumeWithException(FetchParticipantsException())
                }

                override fun onSuccess(participants: List<FetchParticipantsResponse.Participant>?) {
                    if (participants == null) {
                        cont.resumeWithException(FetchParticipantsException())
                    } else {
                        val listOfIds = participants.map {
                            it.userId
                        }
                        if (cont.isActive)
                            cont.resume(listOfIds)
                    }
                }
            })
        }
    }

    /**
     * Fills one tile and reports whether it worked. Glide requests must start on the main thread,
     * so the work is launched in MainScope while the caller, blocked under runBlocking on the
     * executor, waits. An avatar of one character or fewer skips loading: the tile gets
     * no_avatar_background and counts as a success. A failed load resumes with false rather than
     * throwing.
     */
    private suspend fun loadAvatarIntoGroupIcon(
        viewGroupIcon: View,
        avatar: String,
        imageView: ImageView
    ): Boolean = suspendCancellableCoroutine { cont ->
        var target: ImageViewTarget<Drawable>? = null
        MainScope().launch {
            if (avatar.length > 1) {
                target = Glide.with(viewGroupIcon)
                    .asDrawable()
                    .load(AppUtils.buildAvatarRequest(avatar))
                    .centerCrop()
                    .into(object : ImageViewTarget<Drawable>(imageView) {
                        override fun onLoadFailed(placeholder: Drawable?) {
                            super.onLoadFailed(placeholder)
                            Logger.d(TAG, "Load $avatar failed")
                            cont.resume(false)
                        }

                        // Only a non-null drawable is shown and resumes the caller with true.
                        override fun setResource(resource: Drawable?) {
                            resource?.let {
                                imageView.setImageDrawable(it)
                                Logger.d(TAG, "Load $avatar Success")
                                cont.resume(true)
                            }
                        }
                    })
            } else {
                imageView.setImageResource(R.drawable.no_avatar_background)
                cont.resume(true)
            }
        }

        // If the waiting caller is cancelled, the Glide request is cleared so it stops updating
        // the view.
        cont.invokeOnCancellation {
            Glide.with(viewGroupIcon).clear(target)
        }
    }

    /**
     * Stores the first four participants when there are four or more, otherwise the first three,
     * matching the tiles generateGroupIconBitmap draws. With no icon row, the icon and its entries
     * are inserted together; otherwise the entries are replaced. With fewer than three
     * participants, participants[index] throws here before any row is written.
     */
    private fun saveParticipants(
        participants: List<GroupChatIconParticipant>,
        groupChatIcon: GroupChatIcon?,
        sessionId: String,
        groupChatIconDao: ChatMessageStore
    ) {
        if (participants.size >= 4) {
            val participantIds = mutableListOf<GroupChatIconParticipantEntry>()
            for (index in 0 until 4) {
                participantIds.add(
                    GroupChatIconParticipantEntry(sessionId, participants[index].userId)
                )
            }
            if (groupChatIcon == null) {
                Logger.d(TAG, "Creating 4 participants")
                groupChatIconDao.insertIconWithParticipants(
                    GroupChatIcon(sessionId),
                    participantIds
                )
            } else {
                Logger.d(TAG, "Replacing participants")
                groupChatIconDao.replaceParticipants(sessionId, participantIds)
            }
        } else {
            val participantIds = mutableListOf<GroupChatIconParticipantEntry>()
            for (index in 0 until 3) {
                participantIds.add(
                    GroupChatIconParticipantEntry(sessionId, participants[index].userId)
                )
            }

            if (groupChatIcon == null) {
                Logger.d(TAG, "Creating 3 participants")
                groupChatIconDao.insertIconWithParticipants(
                    GroupChatIcon(sessionId),
                    participantIds
                )
            } else {
                Logger.d(TAG, "Replacing participants")
                groupChatIconDao.replaceParticipants(sessionId, participantIds)
            }
        }
    }

    /**
     * Queues an icon build for the session; force regenerates even a clean icon.
     */
    fun createIcon(
        context: Context,
        sessionId: String,
        groupChatIconDao: ChatMessageStore,
        currentUserProfile: Profile,
        force: Boolean
    ) {
        executor.execute {
            createIconInternal(
                sessionId,
                groupChatIconDao,
                force,
                context,
                currentUserProfile
            )
        }
    }

    private fun createIconInternal(
        sessionId: String,
        groupChatIconDao: ChatMessageStore,
        force: Boolean,
        context: Context,
        currentUserProfile: Profile
    ) {
        Logger.d(TAG, "Create icon called for $sessionId")
        val groupChatIcon = groupChatIconDao.getIcon(sessionId)
        // Regenerates when the session has no icon row, when its row is dirty, or when force is
        // set. A clean icon without force is kept.
        if (groupChatIcon == null || groupChatIcon.isDirty || force) {
            // runBlocking holds the executor thread until generation ends, so no queued job
            // overlaps it.
            runBlocking {
                Logger.d(TAG, "Creating group icon for $sessionId")
                try {
                    // Marking the row dirty before generating means a failure midway leaves it
                    // dirty for recreateDirtyIcons to retry. generateGroupIcon clears the flag
                    // only after the file is written. A new session has no row yet;
                    // saveParticipants creates it.
                    if (groupChatIcon != null) {
                        groupChatIcon.isDirty = true
                        groupChatIconDao.updateIcon(groupChatIcon)
                    }
                    generateGroupIcon(
                        context,
                        sessionId,
                        groupChatIconDao,
                        groupChatIcon,
                        currentUserProfile
                    )
                    Logger.d(TAG, "Creating image for $sessionId success")
                } catch (e: StorageException) {
                    Logger.d(TAG, "Creating image for $sessionId fail")
                    e.printStackTrace()
                }
            }
        }
    }

}
