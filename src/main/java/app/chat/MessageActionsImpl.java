/*
 * Implements MessageActions by handing each call to one helper: forwarding to the forwarder,
 * deletion to the delete handler and sharing to the file sharer. Only isDeleteAllowed is decided
 * here, from the profile's feature settings. The class keeps no state beyond these four final
 * references, which are set once in the constructor.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;

import app.chat.model.MessageType;
import app.chat.model.PermissionChecker;
import app.chat.support.FileSharer;
import app.chat.support.MessageDeleteHandler;
import app.chat.support.MessageForwarder;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class MessageActionsImpl implements MessageActions {
    private final MessageDeleteHandler deleteChatMessageUtils;
    private final MessageForwarder forwardUtils;
    private final Profile profile;
    private final FileSharer shareUtils;

    public MessageActionsImpl(MessageForwarder forwardUtils, FileSharer shareUtils, MessageDeleteHandler deleteChatMessageUtils, Profile profile) {
        Intrinsics.checkNotNullParameter(forwardUtils, "forwardUtils");
        Intrinsics.checkNotNullParameter(shareUtils, "shareUtils");
        Intrinsics.checkNotNullParameter(deleteChatMessageUtils, "deleteChatMessageUtils");
        Intrinsics.checkNotNullParameter(profile, "profile");
        this.forwardUtils = forwardUtils;
        this.shareUtils = shareUtils;
        this.deleteChatMessageUtils = deleteChatMessageUtils;
        this.profile = profile;
    }

    @Override
    public void forward(Context context, String messageUid, String localFilePath, String messageInfo, String type) {
        // Only context is null-checked. The message uid, file path, message info and type are
        // passed on as given, and may be null.
        Intrinsics.checkNotNullParameter(context, "context");
        this.forwardUtils.forward(context, messageUid, localFilePath, messageInfo, type);
    }

    @Override
    public void delete(Context context, ChatMessage2 chatMessage, Function0<Unit> onDeleteForMeClick, Function0<Unit> onDeleteForEveryoneClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(chatMessage, "chatMessage");
        Intrinsics.checkNotNullParameter(onDeleteForMeClick, "onDeleteForMeClick");
        Intrinsics.checkNotNullParameter(onDeleteForEveryoneClick, "onDeleteForEveryoneClick");
        // Both callbacks go to the delete handler unchanged, so which of them runs, and when, is
        // decided there and not here.
        this.deleteChatMessageUtils.confirmDelete(context, chatMessage, onDeleteForMeClick, onDeleteForEveryoneClick);
    }

    @Override
    public boolean isDeleteAllowed() {
        // The feature settings value is read again on each call and unboxed as a Number to a long,
        // which PermissionChecker tests against the DELETE_MESSAGES type. A value that is not a
        // Number would throw ClassCastException.
        return PermissionChecker.isAllowed(MessageType.DELETE_MESSAGES, ((Number) this.profile.featureSettings.get().getValue()).longValue());
    }

    @Override
    public void shareFile(Context context, Uri fileUri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileUri, "fileUri");
        this.shareUtils.shareFile(context, fileUri);
    }
}
