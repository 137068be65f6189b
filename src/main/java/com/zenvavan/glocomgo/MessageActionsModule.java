/*
 * Combines a message forwarder, a file sharer, a message delete handler and the user Profile into
 * one MessageActionsImpl. That object is created on the first getMessageActions call and returned
 * on each later call. The inner provider reads the four stored fields when the synchronized Kotlin
 * lazy first runs.
 */
package com.zenvavan.glocomgo;

import app.chat.support.FileSharer;
import app.chat.support.MessageDeleteHandler;
import app.chat.support.MessageForwarder;
import app.chat.MessageActions;
import app.chat.MessageActionsImpl;

import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageActionsModule {
    private final MessageDeleteHandler deleteChatMessageUtils;
    private final MessageForwarder forwardUtils;
    private final Lazy<MessageActions> messageActionsLazy;
    private final Profile profile;
    private final FileSharer shareUtils;

    /**
     * The null checks name the fields, such as forwardUtils and deleteChatMessageUtils, so an
     * exception's text will not match these parameter names.
     */
    public MessageActionsModule(MessageForwarder messageForwarder, FileSharer fileSharer, MessageDeleteHandler messageDeleteHandler, Profile profile) {
        Intrinsics.checkParameterIsNotNull(messageForwarder, "forwardUtils");
        Intrinsics.checkParameterIsNotNull(fileSharer, "shareUtils");
        Intrinsics.checkParameterIsNotNull(messageDeleteHandler, "deleteChatMessageUtils");
        Intrinsics.checkParameterIsNotNull(profile, "profile");
        this.forwardUtils = messageForwarder;
        this.shareUtils = fileSharer;
        this.deleteChatMessageUtils = messageDeleteHandler;
        this.profile = profile;
        // Created after all four fields are set, though the provider reads them only at first
        // getValue.
        this.messageActionsLazy = LazyKt.lazy(new MessageActionsProvider());
    }

    private final class MessageActionsProvider extends Lambda<MessageActionsImpl> implements Function0<MessageActionsImpl> {
        MessageActionsProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public MessageActionsImpl invoke() {
            // The stored Profile reference is passed on as is, so the actions object works on the
            // same Profile instance this module received.
            return new MessageActionsImpl(MessageActionsModule.this.forwardUtils, MessageActionsModule.this.shareUtils, MessageActionsModule.this.deleteChatMessageUtils, MessageActionsModule.this.profile);
        }
    }

    /**
     * Builds on the first call and hands out the object as the MessageActions interface.
     */
    public final MessageActions getMessageActions() {
        return this.messageActionsLazy.getValue();
    }
}
