/*
 * Shows a paged chat conversation in a RecyclerView. Each ChatMessageAndExtension gets a numbered
 * view type (text, file, media, voice, event or thread creation) and is bound by the matching
 * holder. Holders derived from BaseViewHolder then go through bindCommon, which styles the bubble,
 * avatar, spacing, reactions and delivery status by comparing the row with the one before it.
 * Taps, retries, reactions and context-menu actions go to a MessageActionListener supplied by the
 * host. Upload progress and voice playback updates arrive through notifyProgress and
 * updatePlaybackState, which find the row by message uid and ask for a partial rebind with a
 * string payload. Adapter-wide state includes the current chat from setChat, an optional fixed
 * extension, the last playback state and the isBinding flag that drops change notifications while
 * a bind runs.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.voice.VoiceMessageAudioTrack;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ReactionFAB;
import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.roomdb.ChatListItem;
import com.zenvavan.glocomgo.roomdb.ChatMessage;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.ui.widgets.CircleProgressBar;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.chat.contextmenu.ChatTitleViews;
import app.chat.contextmenu.ContextMenuDialogFragment;
import app.chat.contextmenu.ContextMenuUtil;

import app.databinding.ListItemThreadCreateBinding;

import messageinfo.MoreInfoBottomSheet;

import java.util.AbstractList;
import java.util.List;
import java.util.Objects;

import androidx.paging.PagedListAdapter;

import app.chat.model.MessageType;
import app.chat.model.PermissionChecker;

import app.util2.AppUtils;
import androidx.core.util.Pair;
import app.util2.FileUtils;
import app.util2.Logger;

import app.chat.voice.VoiceFileViewHolder;

import app.voicemessage.VoicePlaybackState;
import app.voicemessage.VoiceWaveformController;

import kotlin.Unit;
import me.saket.bettermovementmethod.BetterLinkMovementMethod;
import com.google.gson.JsonObject;

/**
 * PagedListAdapter takes its items from a PagedList, where getItem returns null for slots that are
 * not loaded yet. getItemOrNull and the null checks in getItemViewType and both bind methods rely
 * on that.
 */
public class MessageRecyclerAdapter extends PagedListAdapter<ChatMessageAndExtension, RecyclerView.ViewHolder> {

    /**
     * Log tag used by the Logger calls in the adapter and its nested holders.
     */
    private static final String TAG = "u5";

    /**
     * One static callback is shared by every adapter instance through super(DIFF_CALLBACK). When a
     * new list is submitted, it decides which rows PagedListAdapter moves, rebinds or leaves
     * alone.
     */
    private static DiffUtil.ItemCallback<ChatMessageAndExtension> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatMessageAndExtension>() {

        private boolean sameSequence(ChatMessage2 msg1, ChatMessage2 msg2) {
            // Both sides must be non-null and equal (same uid and deleted flag). Two null reply
            // messages do not match, so areContentsTheSame reports any item without a loaded reply
            // as changed, and that item is rebound on every diff.
            return Objects.equals(msg1, msg2) && msg1 != null && msg2 != null;
        }

        @Override
        public boolean areItemsTheSame(ChatMessageAndExtension oldItem, ChatMessageAndExtension newItem) {
            // Identity is the message id plus the deleted flag. Deleting a message therefore makes
            // the diff see one item removed and another inserted, not a change. Items with a null
            // message never match anything.
            return oldItem.message != null && newItem.message != null &&
                    oldItem.message.id == newItem.message.id &&
                    oldItem.message.deleted == newItem.message.deleted;
        }

        @Override
        public boolean areContentsTheSame(ChatMessageAndExtension oldItem, ChatMessageAndExtension newItem) {
            // A difference in body, status, transfer status, local path, reply id, loaded reply,
            // reaction fields, thread id or thread summary marks the row as changed. Fields not
            // compared here, such as parsedTime or the sender extension, do not cause a rebind on
            // their own.
            return oldItem.message != null && newItem.message != null &&
                    Objects.equals(oldItem.message.id, newItem.message.id) &&
                    Objects.equals(oldItem.message.body, newItem.message.body) &&
                    Objects.equals(oldItem.message.status, newItem.message.status) &&
                    Objects.equals(oldItem.message.body, newItem.message.body) &&
                    Objects.equals(oldItem.message.fileTransferStatus, newItem.message.fileTransferStatus) &&
                    Objects.equals(oldItem.message.localFilePath, newItem.message.localFilePath) &&
                    Objects.equals(oldItem.message.replyMessageId, newItem.message.replyMessageId) &&
                    sameSequence(oldItem.replyMessage, newItem.replyMessage) &&
                    Objects.equals(oldItem.message.reactionCount, newItem.message.reactionCount) &&
                    Objects.equals(oldItem.message.myReaction, newItem.message.myReaction) &&
                    Objects.equals(oldItem.message.lastReaction, newItem.message.lastReaction) &&
                    Objects.equals(oldItem.message.threadId, newItem.message.threadId) &&
                    Objects.equals(oldItem.thread, newItem.thread);
        }

        @Override
        public Object getChangePayload(ChatMessageAndExtension oldItem, ChatMessageAndExtension newItem) {
            // The payload is the old/new pair. The payload overload of onBindViewHolder only
            // recognises the strings "progress" and "player_state", so a Pair payload falls
            // through to a full bind of the row.
            return new Pair<>(oldItem, newItem);
        }
    };

    /**
     * Callbacks the hosting screen implements. Holders and the adapter call it for taps, menu
     * actions, thumbnail loading, thread navigation and bind notifications.
     */
    public interface MessageActionListener {
        void onReply(ChatMessage2 message, String senderName);
        void onPinMessage(ChatMessageAndExtension cme);
        void onCopy(String text);
        void onAvatarClick(int position);
        void onRetryFailed(int position);
        void onMessageBound(ChatMessageAndExtension cme);
        void onMessageTap(ChatMessageAndExtension cme);
        void onOpenAttachment(ChatMessage2 replyMessage);
        void loadThumbnail(ChatMessage2 replyMessage, ImageView target);
        MoreInfoBottomSheet getMessageInfo(ChatMessageAndExtension cme);
        void onThreadClick(ChatMessageAndExtension cme);
        void onCreateThread(String sessionId, String messageUid, String userId, String file, String text);
        void onAttachmentAction(String url, String src, String name, String mime, long size);
        /**
         * Receives the adapter position and the RectF returned by the reaction button's
         * getPosition, for the reaction picker to use.
         */
        void onReactionAnchor(int pos, RectF loc);
        /**
         * Called at the start of every full bind, including binds for items that are not loaded
         * yet.
         */
        void onBindStarted();
    }

    /**
     * Playback controls passed to each VoiceFileViewHolder when it is created.
     */
    public interface AudioController {
        void play(VoiceMessageAudioTrack track);
        void pause();
        void stop();
    }

    /**
     * Set only by the five-argument constructor. When it is non-null, reaction buttons stay hidden
     * and incoming rows take their avatar from this extension instead of from each message's
     * sender.
     */
    private Extension extension;
    /**
     * The current chat, supplied through setChat. The context-menu builders read chatItem.chat, so
     * setChat must be called before a menu can open on any row.
     */
    private ChatListItem chatItem;
    private MessageActionListener actionListener;
    private AudioController audioController;
    private ChatViewModel viewModel;
    /**
     * The latest playback state that has a track. It is passed to voice holders on full binds and
     * read again on "player_state" partial binds.
     */
    private VoicePlaybackState playbackState;
    private VoiceWaveformController waveformController;
    /**
     * True while onBindViewHolder(holder, position) runs. notifyItemUpdate checks it, so a
     * progress or playback notification raised during a bind is dropped instead of calling
     * notifyItemChanged in the middle of that bind.
     */
    private boolean isBinding;

    /**
     * Leaves extension null, so reaction buttons may appear and incoming avatars come from each
     * message.
     */
    public MessageRecyclerAdapter(Fragment fragment, MessageActionListener listener, AudioController audioController, VoiceWaveformController waveformController) {
        super(DIFF_CALLBACK);
        init(fragment, listener, audioController, waveformController);
    }

    /**
     * Ties every incoming row to the given extension's avatar and hides the reaction buttons; see
     * bindCommon and bindOutgoingStatus.
     */
    public MessageRecyclerAdapter(Extension extension, Fragment fragment, MessageActionListener actionListener, AudioController audioController, VoiceWaveformController waveformController) {
        super(DIFF_CALLBACK);
        this.extension = extension;
        init(fragment, actionListener, audioController, waveformController);
    }

    private void init(Fragment fragment, MessageActionListener actionListener, AudioController audioController, VoiceWaveformController waveformController) {
        // A ViewModelProvider scoped to the fragment returns that fragment's existing
        // ChatViewModel. The holders therefore read the same chatResult and userIdLive as the
        // screen.
        viewModel = new ViewModelProvider(fragment).get(ChatViewModel.class);
        this.actionListener = actionListener;
        this.audioController = audioController;
        this.waveformController = waveformController;
    }

    private void applyPlaybackState(VoicePlaybackState state) {
        // A state without a track has no voice message id to find a row by. It is dropped, and the
        // earlier stored state stays in effect.
        if (state.getTrack() == null) {
            return;
        }

        // The state is stored before notifying so that the "player_state" partial bind reads it.
        // The voice message id is matched against message uid in notifyItemUpdate.
        playbackState = state;
        notifyItemUpdate("player_state", state.getTrack().getVoiceMessageId());
    }

    /**
     * One listener is shared by every event row. A tap fades the row's time label in from fully
     * transparent, or fades it out and sets it GONE when that animation ends.
     */
    private View.OnClickListener timeToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView timeTextView = (TextView) v.findViewById(R.id.textview_list_item_event_time);

            if(timeTextView != null) {
                if(timeTextView.getVisibility() == View.GONE) {
                    timeTextView.setAlpha(0.0f);
                    timeTextView.setVisibility(View.VISIBLE);
                    // setListener(null) removes the hide-on-end listener left by an earlier
                    // fade-out. ViewPropertyAnimator keeps its listener between animations, so
                    // without this the label would be set GONE again at the end of this fade-in.
                    timeTextView
                            .animate()
                            .alpha(1.0f)
                            .setListener(null);
                } else {
                    timeTextView
                            .animate()
                            .alpha(0.0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    super.onAnimationEnd(animator);
                                    timeTextView.setVisibility(View.GONE);
                                }
                            });
                }
            }
        }
    };

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ContactIconView avatarView;
        TextView bubbleTextView;
        ImageView statusIcon;
        TextView fromText;
        TextView timeText;
        protected View messageBubble;
        FloatingActionButton failedRetryButton;
        ReactionFAB reactionFab;

        protected View replyLayout;
        TextView replyTitleText;
        TextView replyContentText;
        ImageView replyThumbnail;

        protected View threadLayout;
        ContactIconView threadAvatar;
        TextView threadAdminText;
        TextView expandThreadText;
        TextView threadLastMessageText;
        TextView threadTimeText;

        protected ChatViewModel chatViewModel;
        protected MessageActionListener actionListener;

        public BaseViewHolder(View itemView, MessageActionListener actionListener, ChatViewModel chatViewModel) {
            super(itemView);

            this.actionListener = actionListener;
            this.chatViewModel = chatViewModel;
            // Read in the constructor, before the item is attached to the RecyclerView, so
            // getRootView resolves to the item view itself. bindCommon later casts its layout
            // params to RecyclerView.LayoutParams.
            rootView = itemView.getRootView();

            avatarView = itemView.findViewById(R.id.avatarImageView);
            bubbleTextView = itemView.findViewById(R.id.bubbleTextView);
            statusIcon = itemView.findViewById(R.id.statusImageView);
            fromText = itemView.findViewById(R.id.fromTextView);
            timeText = itemView.findViewById(R.id.timeTextView);
            messageBubble = itemView.findViewById(R.id.msgBubble);
            failedRetryButton = itemView.findViewById(R.id.fab_retry_failed);
            reactionFab = itemView.findViewById(R.id.fab_reaction);

            replyLayout = itemView.findViewById(R.id.replyConstraintLayout);
            replyTitleText = itemView.findViewById(R.id.replyTitleTextView);
            replyContentText = itemView.findViewById(R.id.replyContentTextView);
            replyThumbnail = itemView.findViewById(R.id.replyThumbnailImageView);

            threadLayout = itemView.findViewById(R.id.threadConstraintLayout);
            threadAvatar = itemView.findViewById(R.id.avatarContactIconView);
            threadAdminText = itemView.findViewById(R.id.threadAdminTextView);
            expandThreadText = itemView.findViewById(R.id.expandThreadTextView);
            threadLastMessageText = itemView.findViewById(R.id.threadLastMessageTextView);
            threadTimeText = itemView.findViewById(R.id.threadTimeTextView);

            // hide the status icon initially
            if(statusIcon != null) {
                statusIcon.setVisibility(View.GONE);
            }

            // set listener for failed retry button
            if(failedRetryButton != null) {
                failedRetryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            // getAdapterPosition returns NO_POSITION while the row is being
                            // removed or the adapter has pending updates. Such taps are ignored
                            // rather than reporting a stale index.
                            final int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                actionListener.onRetryFailed(pos);
                            }
                        }
                    }
                });
            }

            if (reactionFab != null) {
                // Reaction taps go through onReactionClicked, which also requires the current chat
                // to be active.
                reactionFab.setOnClickListener(() -> onReactionClicked(actionListener, chatViewModel));
            }

            //set listener for avatar click
            if(avatarView != null) {
                avatarView.setOnClickListener(this::onAvatarClicked);
            }

            // The bold font comes from the App instance and is set once per holder, because
            // binding never changes this label's typeface.
            if (threadAdminText != null) threadAdminText.setTypeface(App.getInstance().boldFont);
        }

        /**
         * The tap is reported only when the chat loaded in chatResult is groupActive. With no
         * loaded chat, or an inactive one, nothing happens.
         */
        private void onReactionClicked(MessageActionListener actionListener, ChatViewModel chatViewModel) {
            if (actionListener != null) {
                final int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    ChatListItem chatListItem = chatViewModel.chatResult.getValue();
                    if (chatListItem != null && chatListItem.chat.groupActive)
                        actionListener.onReactionAnchor(pos, reactionFab.getPosition());
                }
            }
        }

        private void onAvatarClicked(View view) {
            if (actionListener != null) {
                final int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // A tap on the avatar reports the adapter position through onAvatarClick.
                    actionListener.onAvatarClick(pos);
                }
            }
        }

        private void onReplyClicked(ChatMessageAndExtension cme, View view) {
            // Opens the replied-to message only when it is loaded and
            // it is not deleted.
            if (cme.replyMessage != null && !cme.replyMessage.deleted)
                actionListener.onOpenAttachment(cme.replyMessage);
        }

        /**
         * Passes the whole item so the listener can open the thread started by this root message.
         */
        private void onThreadClicked(ChatMessageAndExtension cme, View view) {
            actionListener.onThreadClick(cme);
        }

        /**
         * Render and handle reply bubble layout
         */
        protected void bindReplyBubble(ChatMessageAndExtension cme) {
            Logger.d(TAG, "renderReplyUpperBubbleLayout: " + cme);
            Logger.d(TAG, "cme.msg.replyMessageId: " + cme.message.replyMessageId);

            // Holders are reused, so the click listener is cleared first. Otherwise a row without
            // a reply would keep opening the message of the row bound here before.
            if (replyLayout.hasOnClickListeners())
                replyLayout.setOnClickListener(null);
            // Deleted messages and messages with no reply id get the plain bubble. bindCommon runs
            // later for the same row and can replace this background with a sequence variant.
            if (cme.message.deleted || TextUtils.isEmpty(cme.message.replyMessageId)) {
                replyLayout.setVisibility(View.GONE);
                if (cme.message.outgoing) {
                    messageBubble.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.chat_outgoing_message_bubble));
                } else {
                    messageBubble.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.chat_incoming_message_bubble));
                }
                return;
            }
            replyLayout.setVisibility(View.VISIBLE);

            if (cme.message.outgoing) {
                // Reply variants of the bubble are set here. For rows that continue a sequence,
                // bindCommon again sets the final background.
                messageBubble.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.chat_outgoing_reply_message_bubble));
            } else {
                messageBubble.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.chat_incoming_reply_message_bubble));
            }

            // ignore clicking on an unavailable message
            if (cme.message.replyMessageId.equals("-1")) {
                // An id of "-1" gets fixed placeholder text and no click listener. The reply
                // header is shown but cannot be tapped.
                replyTitleText.setText(replyTitleText.getContext().getString(R.string.unknown));
                replyContentText.setText(replyContentText.getContext().getString(R.string.message_unavailable));
                replyContentText.setTypeface(null, Typeface.ITALIC);
            } else {
                // click to open the reply message
                replyLayout.setOnClickListener(view -> onReplyClicked(cme, view));

                // While replyMessage is not loaded, the thumbnail, title and content keep whatever
                // this recycled view showed before. Only the click listener and panel visibility
                // are refreshed.
                if (cme.replyMessage != null) {
                    if (cme.replyMessage.isImage() || cme.replyMessage.isVideo()) {
                        // For image and video replies, the thumbnail's visibility is left to
                        // loadThumbnail. Only non-media replies hide it here.
                        actionListener.loadThumbnail(cme.replyMessage, replyThumbnail);
                    } else {
                        replyThumbnail.setVisibility(View.GONE);
                    }
                }
                // title - name of the user
                if (cme.replyMessage != null) {
                    String senderName = cme.replyMessage.getSenderName();
                    if (!TextUtils.isEmpty(senderName)) {
                        replyTitleText.setText(senderName);
                    } else {
                        replyTitleText.setText(R.string.unknown);
                    }
                }
                // content - message text or message file name
                if (cme.replyMessage != null) {
                    String text = cme.replyMessage.getMessageText(replyTitleText.getContext());
                    // An empty message text falls back to the unavailable label. The content is
                    // set in italics in every branch.
                    if (!TextUtils.isEmpty(text)) {
                        replyContentText.setText(text);
                    } else {
                        replyContentText.setText(R.string.message_unavailable);
                    }
                    replyContentText.setTypeface(null, Typeface.ITALIC);
                }
            }
        }

        /**
         * Render and handle thread lower bubble layout
         */
        protected void bindThreadBubble(ChatMessageAndExtension cme) {
            Logger.d(TAG, "renderThreadLowerBubbleLayout: " + cme);
            // Only thread root messages show the lower thread panel. When cme.thread is still
            // null, the panel is visible with its previous contents and only the click listener is
            // renewed.
            if (cme.message.isThreadRoot) {
                threadLayout.setVisibility(View.VISIBLE);
                if (cme.thread != null) {
                    // Without an API extension, the avatar falls back to the generic icon and the
                    // admin name is cleared.
                    Extension threadExtension = cme.thread.getApiEntity();
                    if (threadExtension != null) {
                        threadAvatar.setLetter(threadExtension.getName());
                        threadAvatar.setAvatarUrl(threadExtension.getAvatar());
                        threadAdminText.setText(threadExtension.getName());
                    } else {
                        threadAvatar.setImageResource(R.drawable.ic_avatar);
                        threadAdminText.setText("");
                    }
                    threadLastMessageText.setText(cme.thread.getLastMsgPreview());
                    // The unread badge is capped: 150 shows "*", 5 shows "5", and 0 hides the
                    // badge.
                    if (cme.thread.getUnread() > 99) {
                        expandThreadText.setVisibility(View.VISIBLE);
                        expandThreadText.setText("*");
                    } else if (cme.thread.getUnread() > 0) {
                        expandThreadText.setVisibility(View.VISIBLE);
                        expandThreadText.setText(String.valueOf(cme.thread.getUnread()));
                    } else {
                        expandThreadText.setVisibility(View.GONE);
                    }
                    // A zero timestamp means there is no last-message time, so the label is
                    // cleared instead of being formatted.
                    if (cme.thread.getLastMsgSentTimestamp() != 0) {
                        threadTimeText.setText(App.getInstance().sessionController.getTimeFormatter().formatRelativeDate(cme.thread.getLastMsgSentTimestamp() / 1000000L, itemView.getContext()));
                    } else {
                        threadTimeText.setText("");
                    }
                }
                // listener to thread layout click (open messages page)
                threadLayout.setOnClickListener(view -> onThreadClicked(cme, view));
            } else {
                threadLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used for text messages, and also for every deleted message and for unloaded items, because
     * getItemViewType and onCreateViewHolder send those to this class.
     */
    public static class TextViewHolder extends BaseViewHolder {
        TextView bubbleText;
        /**
         * One menu dialog per holder, reused across binds. Each time a menu opens, options are
         * added to it and it is shown.
         */
        ContextMenuDialogFragment contextMenu = new ContextMenuDialogFragment();

        public TextViewHolder(View itemView, MessageActionListener actionListener, ChatViewModel chatViewModel) {
            super(itemView, actionListener, chatViewModel);
            bubbleText = itemView.findViewById(R.id.bubbleTextView);
        }

        /**
         * Builds menu entries from the user's permissions and the chat's state, then shows the
         * dialog. The ContextMenu and menuInfo arguments are not used, because entries go into the
         * dialog fragment instead.
         */
        private void addTextMenuOptions(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, ChatMessageAndExtension cme, MessageActionListener actionListener, ChatListItem chatItem) {
            boolean showDelete, showReply, showPin, showThreads, showForwardText, showInfo;

            // Without a known user id, every permission defaults to allowed. The chat-state checks
            // below still apply.
            Long userId = chatViewModel.userIdLive.getValue();
            if (userId != null) {
                showDelete = PermissionChecker.isAllowed(MessageType.DELETE_MESSAGES, userId);
                showReply = PermissionChecker.isAllowed(MessageType.REPLY, userId);
                showPin = PermissionChecker.isAllowed(MessageType.PIN_MESSAGE, userId);
                showForwardText = PermissionChecker.isAllowed(MessageType.TEXT_MESSAGE, userId);
                showInfo = PermissionChecker.isAllowed(MessageType.MESSAGE_INFO, userId);
                showThreads = PermissionChecker.isAllowed(MessageType.THREADS, userId);
            } else {
                showDelete = showReply = showPin = showForwardText = showInfo = showThreads = true;
            }
            //in pbx discussions, pin is not allowed
            if (chatItem.chat.type.equals("group_chat") && !chatItem.chat.groupActive)
                showPin = false;

            // The menu header shows the message body with a chat icon.
            contextMenu.setHeaderView(ChatTitleViews.instance.createChatMenuTitleView(view.getContext(), cme.message.body().toString(), R.drawable.ic_chat_message));

            // reply to this message
            if (showReply && cme.message.isReplyable() && !cme.message.deleted && !cme.message.type.equals("event") && ("chat".equals(chatItem.chat.type) || chatItem.chat.groupActive)) {
                // Reply needs permission, a replyable message that is neither deleted nor an
                // event, and either a one-to-one "chat" or an active group.
                contextMenu.addItemSorted(
                        ContextMenuUtil.INSTANCE.createReplyOption(view.getContext(), () -> {
                            // The name shown in the reply header prefers the sender's extension
                            // name and falls back to the raw sender value.
                            actionListener.onReply(cme.message, cme.extension != null ? cme.extension.getName() : cme.message.sender);
                            return null;
                        })
                );
            }

            // create a thread
            if (cme.message.isReplyable() &&
                    !cme.message.deleted &&
                    ("text".equals(cme.message.type) || "mention".equals(cme.message.type)) &&
                    ("group_chat".equals(chatItem.chat.type) || chatItem.chat.groupActive) &&
                    !(cme.message.isThreadRoot || cme.message.threadId != null) &&
                    showThreads
            ) {
                // Threads are offered only for text or mention messages that are neither a thread
                // root nor already inside a thread. The chat must be a "group_chat" or an active
                // group.
                contextMenu.addItemSorted(
                        ContextMenuUtil.INSTANCE.createCreateThreadOption(view.getContext(), cme, actionListener)
                );
            }

            // text copy
            contextMenu.addItemSorted(
                    ContextMenuUtil.INSTANCE.createCopyOption(view.getContext(), cme.message.body().toString(), view.getContext().getString(R.string.copied))
            );

            // text copy - selection
            contextMenu.addItemSorted(ContextMenuUtil.INSTANCE.createCopySelectionOption(view.getContext(), () -> {
                // Selection copy passes the full body to the holder's listener instead of copying
                // it here.
                this.actionListener.onCopy(cme.message.body().toString());
                return Unit.INSTANCE;
            }));

            // forward text message
            if (showForwardText) {
                // Forwarding a text message needs TEXT_MESSAGE permission and no other condition.
                contextMenu.addItemSorted(
                        ContextMenuUtil.INSTANCE.createForwardTextOption(view.getContext(), cme.message.body().toString())
                );
            }

            //message pin
            if (showPin) {
                // Pinning also needs a non-empty body and uid, a message that is not deleted, a
                // one-to-one chat or active group, and a message that is outside any thread.
                if (cme.message != null && !TextUtils.isEmpty(cme.message.body) && !TextUtils.isEmpty(cme.message.uid) && !cme.message.deleted && ("chat".equals(chatItem.chat.type) || chatItem.chat.groupActive)
                        && cme.message.threadId == null) {
                    contextMenu.addItemSorted(ContextMenuUtil.INSTANCE.createPinCmeOption(view.getContext(), cme, actionListener));
                }
            }

            // message info
            if ("group_chat".equals(chatItem.chat.type) && chatItem.chat.groupActive && showInfo)
                contextMenu.addItemSorted(
                        ContextMenuUtil.INSTANCE.createInfoOption(view.getContext(), cme.message, () -> this.actionListener.getMessageInfo(cme))
                );

            // delete
            if (showDelete && chatItem.chat != null && (Objects.equals(chatItem.chat.type, "chat") || chatItem.chat.groupActive)) {
                // Delete is offered in one-to-one chats or active groups. Both callbacks passed in
                // are no-ops that only return Unit.
                contextMenu.addItemSorted(
                        ContextMenuUtil.INSTANCE.createDeleteMessageOption(
                                view.getContext(),
                                cme.message,
                                () -> unitNoOp(),
                                () -> unitNoOp()
                        )
                );
            }

            if (contextMenu.getItemCount() > 0) {
                showMenu(view.getContext());
            }
        }

        /**
         * Returning false leaves the long press unconsumed. The View then falls through to its
         * context menu, and the listeners set in bind build the dialog.
         */
        private void setupLongClick() {
            messageBubble.setOnLongClickListener(view -> {
                return false;
            });
        }

        public void bind(ChatMessageAndExtension cme, MessageActionListener actionListener, ChatListItem chatItem) {
            CharSequence bodyText;
            // Deleted messages show a placeholder. A file message with a body says the file was
            // deleted; anything else says the message was deleted. The text is italic, 60% alpha
            // and 14sp.
            if (cme.message.deleted) {
                if ("file".equals(cme.message.type) && !TextUtils.isEmpty(cme.message.body)) {
                    bodyText = App.getInstance().getString(R.string.chat_file_deleted);
                } else {
                    bodyText = App.getInstance().getString(R.string.chat_message_deleted);
                }
                bubbleText.setTypeface(null, Typeface.ITALIC);
                bubbleText.setTextColor(itemView.getContext().getResources().getColor(R.color.primaryColor));
                bubbleText.setAlpha(0.60f);
                bubbleText.setTextSize(14);
            } else {
                // This branch restores typeface, colour and size but not alpha. Alpha goes back to
                // 1 in onViewRecycled.
                bubbleText.setTypeface(null, Typeface.NORMAL);
                bubbleText.setTextColor(ContextCompat.getColor(bubbleText.getContext(), R.color.primaryColor));
                bubbleText.setTextSize(16);

                bodyText = cme.message.body();
            }
            // Reply and thread panels are bound before the text. bindCommon, called after this
            // bind returns, sets the bubble background again for sequences.
            bindReplyBubble(cme);

            bindThreadBubble(cme);

            bubbleText.setText(bodyText);

            // The bubble, reply panel and thread panel open the same menu, and deleted messages
            // open none. The keyboard is hidden before the menu is built.
            messageBubble.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
                if (!cme.message.deleted) {
                    AppUtils.hideKeyboard(itemView.getContext());
                    addTextMenuOptions(menu, v, menuInfo, cme, actionListener, chatItem);
                }
            });

            replyLayout.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
                if (!cme.message.deleted) {
                    AppUtils.hideKeyboard(itemView.getContext());
                    addTextMenuOptions(menu, v, menuInfo, cme, actionListener, chatItem);
                }
            });

            // listener to access message contextual menu options
            threadLayout.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
                if (!cme.message.deleted) {
                    AppUtils.hideKeyboard(itemView.getContext());
                    addTextMenuOptions(menu, v, menuInfo, cme, actionListener, chatItem);
                }
            });

            // A long press on a link adds a copy-link entry to this holder's menu dialog and
            // consumes the press. The dialog is not shown from here.
            BetterLinkMovementMethod.linkify(15, bubbleText)
                    .setOnLinkLongClickListener((view, it) -> {
                        contextMenu.addItemSorted(ContextMenuUtil.INSTANCE.createCopyLinkOption(view.getContext(), it, view.getContext().getString(R.string.text_copied_to_clipboard)));
                        return true;
                    });

            setupLongClick();
        }

        /**
         * Casts the view's context to AppCompatActivity to get the support FragmentManager the
         * dialog needs. The tag is the same one FileViewHolder uses.
         */
        private void showMenu(Context context) {
            if (context != null) {
                AppCompatActivity activity = (AppCompatActivity) context;
                FragmentManager manager = activity.getSupportFragmentManager();

                contextMenu.show(manager, "MessageRecyclerAdapter");
            }
        }

        /**
         * The menu callbacks expect Unit, so no-op lambdas return Unit.INSTANCE.
         */
        private static Unit unitNoOp() {
            return Unit.INSTANCE;
        }
    }

    /**
     * Holds system event rows, view type 1. onBindViewHolder sets the text and time, then
     * bindEvent may apply the warning style.
     */
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView messageText;
        TextView timeText;

        public EventViewHolder(View itemView) {
            super(itemView);

            // The cast requires the event layout's root to be a LinearLayout. Read before
            // attachment, getRootView returns the item view.
            container = (LinearLayout)itemView.getRootView();
            messageText = itemView.findViewById(R.id.textview_list_item_event_messsage);
            timeText = itemView.findViewById(R.id.textview_list_item_event_time);
        }

        public void bindEvent(ChatMessageAndExtension cme) {
            // Rows without messageInfo keep their current style.
            if (cme == null || cme.message == null || cme.message.messageInfo == null) {
                return;
            }

            // messageInfo is parsed as JSON. Only objects with both an "event" and a "participant"
            // key are styled.
            JsonObject payload = App.getInstance().jsonMapper.fromJson(cme.message.messageInfo, JsonObject.class);

            if (!payload.isJsonObject() || !payload.has("event") || !payload.has("participant")) {
                return;
            }

            String event = payload.get("event").getAsString();
            String participant = payload.get("participant").getAsString();

            // The warning style applies only when the event is a kick of the signed-in user.
            // Nothing here resets it, so onViewRecycled restores the normal colour and background.
            if (event.equals ("chat_event_participant_kicked") && Objects.equals (App.getInstance().profile.getUserId(), participant)) {
                messageText.setTextColor(Color.WHITE);
                messageText.setBackgroundResource(R.drawable.drawable_list_item_chat_messages_rv_decorator_bg_warning);
            }
        }
    }

    /**
     * Holds plain file messages, view types 4 and 5. The round progress bar also shows the action
     * icon: cancel, retry, open or download.
     */
    public static class FileViewHolder extends BaseViewHolder {
        TextView bubbleText;
        CircleProgressBar progressBar;
        TextView fileSizeText;
        /**
         * Like TextViewHolder, each holder keeps one menu dialog and reuses it across binds.
         */
        ContextMenuDialogFragment contextMenu = new ContextMenuDialogFragment();

        public FileViewHolder(View itemView, MessageActionListener actionListener, ChatViewModel chatViewModel) {
            super(itemView, actionListener, chatViewModel);
            bubbleText = itemView.findViewById(R.id.bubbleTextView);
            progressBar = itemView.findViewById(R.id.circleProgressBar);
            fileSizeText = itemView.findViewById(R.id.fileSizeTextView);
        }

        /**
         * Same structure as the text menu but without copy or thread entries. Forwarding needs
         * FILE_MESSAGE permission and excludes scheduled or failed sends.
         */
        private void addFileMenuOptions(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, ChatMessageAndExtension cme, MessageActionListener actionListener, ChatListItem chatItem) {

            Context ctx = view.getContext();
            boolean showDelete, showReply, showPin, showInfo, showForward;

            // As with text messages, an unknown user id turns every permission on.
            Long userId = chatViewModel.userIdLive.getValue();
            if (userId != null) {
                showDelete = PermissionChecker.isAllowed(MessageType.DELETE_MESSAGES, userId);
                showReply = PermissionChecker.isAllowed(MessageType.REPLY, userId);
                showPin = PermissionChecker.isAllowed(MessageType.PIN_MESSAGE, userId);
                showForward = PermissionChecker.isAllowed(MessageType.FILE_MESSAGE, userId);
                showInfo = PermissionChecker.isAllowed(MessageType.MESSAGE_INFO, userId);
            } else {
                showDelete = showReply = showPin = showForward = showInfo = true;
            }

            String title;
            int imageId;
            // Title and icon of the menu header: image, video, or a generic file for anything
            // else.
            if (cme.message.isImage()) {
                title = ctx.getString(R.string.image);
                imageId = R.drawable.ic_gallery_pick;
            } else if (cme.message.isVideo()) {
                title = ctx.getString(R.string.video);
                imageId = R.drawable.ic_video_chat;
            } else {
                title = ctx.getString(R.string.file);
                imageId = R.drawable.ic_folder_closed;
            }

            contextMenu.setHeaderView(ChatTitleViews.instance.createChatMenuTitleView(ctx,title,imageId));

            // The reply condition is the same as in the text menu.
            if (showReply && cme.message.isReplyable() && !cme.message.deleted && !cme.message.type.equals("event") && ("chat".equals(chatItem.chat.type) || chatItem.chat.groupActive)) {
                contextMenu.addItemSorted(
                        ContextMenuUtil.INSTANCE.createReplyOption(view.getContext(), () -> {
                            actionListener.onReply(cme.message, cme.extension != null ? cme.extension.getName() : cme.message.sender);
                            return null;
                        })
                );
            }

            // forward file message
            if (showForward && cme.message != null && !cme.message.deleted &&
                    !Objects.equals(cme.message.status, "scheduled") && !Objects.equals(cme.message.status, "failed")) {
                // Forwarding passes the whole message, not just its text, because the file travels
                // with it.
                contextMenu.addItemSorted(
                        ContextMenuUtil.INSTANCE.createForwardMessageOption(view.getContext(), cme.message)
                );
            }

            //message pin
            if (showPin && cme.message != null && !TextUtils.isEmpty(cme.message.body) && !TextUtils.isEmpty(cme.message.uid) &&
                    !cme.message.deleted && !Objects.equals(cme.message.status, "scheduled") &&
                    !Objects.equals(cme.message.status, "failed") && ("chat".equals(chatItem.chat.type) || chatItem.chat.groupActive)
                    && cme.message.threadId == null) {
                // Pin has the text menu's conditions, plus the exclusion of scheduled and failed
                // sends.
                contextMenu.addItemSorted(ContextMenuUtil.INSTANCE.createPinCmeOption(view.getContext(), cme, actionListener));
            }

            // message info
            if ("group_chat".equals(chatItem.chat.type) && chatItem.chat.groupActive && showInfo)
                contextMenu.addItemSorted(
                        ContextMenuUtil.INSTANCE.createInfoOption(view.getContext(), cme.message, () -> this.actionListener.getMessageInfo(cme))
                );

            //delete
            if (showDelete && chatItem.chat != null && (Objects.equals(chatItem.chat.type, "chat") || chatItem.chat.groupActive)) {
                contextMenu.addItemSorted(
                        ContextMenuUtil.INSTANCE.createDeleteMessageOption(
                                view.getContext(),
                                cme.message,
                                () -> unitNoOp(),
                                () -> unitNoOp()
                        )
                );
            }

            if (contextMenu.getItemCount() > 0)
                showContextMenu(view.getContext());
        }

        private static Unit unitNoOp() {
            return Unit.INSTANCE;
        }

        /**
         * No menu opens while the file is still sending or after it has been deleted.
         */
        private void onCreateContextMenuPrimary(ChatMessageAndExtension cme, MessageActionListener actionListener, ChatListItem chatItem, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            if (!Objects.equals(cme.message.status, "sending") && !cme.message.deleted) {
                AppUtils.hideKeyboard(itemView.getContext());
                addFileMenuOptions(menu, view, menuInfo, cme, actionListener, chatItem);
            }
        }

        /**
         * Identical to the primary handler; bind attaches it to the reply panel.
         */
        private void onCreateContextMenuSecondary(ChatMessageAndExtension cme, MessageActionListener actionListener, ChatListItem chatItem, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            if (!Objects.equals(cme.message.status, "sending") && !cme.message.deleted) {
                AppUtils.hideKeyboard(itemView.getContext());
                addFileMenuOptions(menu, view, menuInfo, cme, actionListener, chatItem);
            }
        }

        private void showContextMenu(Context context) {
            if (context != null) {
                AppCompatActivity activity = (AppCompatActivity) context;
                FragmentManager manager = activity.getSupportFragmentManager();

                contextMenu.show(manager, "MessageRecyclerAdapter");
            }
        }

        /**
         * Called directly by the "progress" partial bind, so only the bar changes.
         */
        public void setProgress(int progress) {
            progressBar.setProgress(progress);
        }

        public void bind(ChatMessageAndExtension cme, MessageActionListener actionListener, ChatListItem chatItem) {
            // Despite its name, true for any message the server has acknowledged: status sent,
            // delivered or seen, outgoing or not.
            boolean isImageIncoming = ("sent".equals(cme.message.status) || "delivered".equals(cme.message.status) || "seen".equals(cme.message.status));
            // A file picked on this device shows its own name and status text. Otherwise the
            // server's upload response supplies the name and formatted size.
            if (cme.message.localFileInfo != null) {
                if (bubbleText != null) {
                    bubbleText.setText(cme.message.localFileInfo.getFileName());
                }

                bindFileStatus(cme);

            } else if (cme.message.uploadResponse != null) {
                if (bubbleText != null) {
                    bubbleText.setText(cme.message.uploadResponse.getName());
                }
                fileSizeText.setText(FileUtils.formatSize(cme.message.uploadResponse.getSize()));
            }

            bindReplyBubble(cme);
            // While sending or scheduled, the bar shows a cancel icon and the tracker's current
            // progress for this uid.
            if ("sending".equals(cme.message.status) || "scheduled".equals(cme.message.status)) {
                setDownloadIcon(R.drawable.ic_close_black_24dp);
                setProgress(UploadProgressTracker.getInstance().getProgress(cme.message.uid));
            } else if ("failed".equals(cme.message.status)) {
                setDownloadIcon(R.drawable.ic_refresh_black_24dp);
            } else {
                // && binds tighter than ||. A local path alone selects the open icon, and so does
                // local file info on an acknowledged message.
                if (cme.message.localFilePath != null || cme.message.localFileInfo != null && isImageIncoming) {
                    setDownloadIcon(R.drawable.ic_file_black_24dp);
                } else if (cme.message.outgoing && isImageIncoming && cme.message.localFileInfo == null ||
                        !cme.message.outgoing) {
                    // Reached for incoming files with no local path, and for acknowledged outgoing
                    // files with no local info. A fileTransferStatus of 1 shows the cancel icon
                    // and logs the message; any other value shows the download icon.
                    if (cme.message.fileTransferStatus == 1) {
                        setDownloadIcon(R.drawable.ic_close_black_24dp);
                        Logger.w(TAG, cme.message.toString());
                    } else {
                        setDownloadIcon(R.drawable.ic_file_download_black_24dp);
                    }
                } else {
                    // The remaining case is an outgoing file with no local path whose status is
                    // none of sending, scheduled, failed, sent, delivered or seen; only the bar is
                    // reset.
                    progressBar.reset();
                }
            }

            // Both menu listeners capture this bind's cme and chatItem, so a menu always reflects
            // the item last bound to the holder.
            messageBubble.setOnCreateContextMenuListener((menu, view, menuInfo) -> {
                onCreateContextMenuPrimary(cme, actionListener, chatItem, menu, view, menuInfo);
            });

            replyLayout.setOnCreateContextMenuListener((menu, view, menuInfo) -> {
                onCreateContextMenuSecondary(cme, actionListener, chatItem, menu, view, menuInfo);
            });
        }

        /** The size text of a file that is stored on this device (see bindFileStatus). */
        protected void bindStatus(ChatMessageAndExtension cme) {
            if (cme.message.localFileInfo != null) {
                bindFileStatus(cme);
            }
        }

        /**
         * status must be non-null. Statuses other than scheduled, failed and sending leave the
         * size text as it was.
         */
        private void bindFileStatus(ChatMessageAndExtension cme) {
            if (cme.message.status.equals("scheduled")) {
                fileSizeText.setText(fileSizeText.getContext().getString(R.string.processing_));
            } else if (cme.message.status.equals("failed")) {
                fileSizeText.setText("");
            } else if (cme.message.status.equals("sending")) {
                fileSizeText.setText(FileUtils.formatSize(cme.message.localFileInfo.getFileSize()));
            }
        }

        /**
         * After the inner drawable changes, invalidate asks the row to redraw.
         */
        public void setDownloadIcon(int resId) {
            progressBar.setInnerDrawable(resId);
            itemView.invalidate();
        }
    }

    /**
     * Undoes per-row styling that a later bind may not reset: the event warning style, the
     * deleted-text look and status icon of text rows, and the avatar and reply thumbnail images.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if(holder instanceof EventViewHolder) {
            EventViewHolder eventHolder = (EventViewHolder)holder;
            eventHolder.messageText.setTextColor(ContextCompat.getColor(eventHolder.itemView.getContext(), R.color.secondaryVariantColor));
            eventHolder.messageText.setBackgroundResource(R.drawable.drawable_list_item_chat_messages_rv_decorator_bg);
        }

        if (holder instanceof TextViewHolder) {
            TextViewHolder textHolder = (TextViewHolder)holder;
            if (textHolder != null) {
                if (textHolder.bubbleText != null) {
                    textHolder.bubbleText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryColor));
                    textHolder.bubbleText.setAlpha(1.0f);
                    textHolder.bubbleText.setTextSize(16);
                }
                if (textHolder.statusIcon != null) {
                    textHolder.statusIcon.setVisibility(View.GONE);
                    textHolder.statusIcon.setImageResource(android.R.color.transparent);
                }
            }
        }

        if(holder instanceof BaseViewHolder) {
            BaseViewHolder baseHolder = (BaseViewHolder)holder;
            if(baseHolder.avatarView != null) {
                // Failures from resetAvatar are ignored, so the rest of the recycling steps still
                // run.
                try {
                    baseHolder.avatarView.resetAvatar();
                } catch (Exception ignored) {
                }
            }

            if(baseHolder.replyThumbnail != null) {
                try {
                    // Clearing the thumbnail stops a recycled row from showing another message's
                    // preview until loadThumbnail runs again.
                    baseHolder.replyThumbnail.setImageDrawable(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the chat used by later binds. Rows already bound keep the ChatListItem captured in
     * their menu listeners until they are bound again.
     */
    public void setChat(ChatListItem chat) {
        this.chatItem = chat;
    }

    /**
     * fileId is matched against message uid; the "progress" payload triggers the partial bind for
     * file and voice holders.
     */
    public void notifyProgress(String fileId) {
        notifyItemUpdate("progress", fileId);
    }

    /**
     * Hands the state to the app executor. applyPlaybackState then stores it and asks for the
     * "player_state" partial bind on that executor's thread.
     */
    public void updatePlaybackState(VoicePlaybackState state) {
        postPlaybackState(state);
    }

    /**
     * Finds the row by building a probe item that holds only the uid and asking the current list
     * for its index. The lookup works only if ChatMessageAndExtension.equals treats the probe as
     * equal to the real item. Null or empty ids, missing rows and unloaded slots are ignored.
     */
    private void notifyItemUpdate(Object payload, String fileId) {
        if (fileId == null || fileId.isEmpty()) return;
        ChatMessageAndExtension cme = new ChatMessageAndExtension();
        ChatMessage2 msg = new ChatMessage2();
        msg.uid = fileId;
        cme.message = msg;

        // getCurrentList is null until a first list has been submitted.
        AbstractList<ChatMessageAndExtension> currentList = getCurrentList();
        if (currentList != null) {
            int position = currentList.indexOf(cme);
            if (position != -1 && getItemOrNull(position) != null) {
                // Updates that arrive during a bind are dropped, not queued.
                if (!isBinding) {
                    notifyItemChanged(position, payload);
                }
            }
        }
    }

    /**
     * getItem throws IndexOutOfBoundsException for positions outside the list. This method turns
     * that into null, the same result as an unloaded placeholder.
     */
    public ChatMessageAndExtension getItemOrNull(int position) {
        try {
            return super.getItem(position);
        } catch (IndexOutOfBoundsException ex) {
            return null;
        }
    }

    /**
     * The state is applied on the executor from App, not on the caller's thread.
     */
    private void postPlaybackState(VoicePlaybackState state) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> applyPlaybackState(state));
    }

    @Override
    public int getItemViewType(int position) {
        // Types map to layouts in onCreateViewHolder: 1 event, 2/3 outgoing/incoming text, 4/5
        // outgoing/incoming file, 6/7 outgoing/incoming media, 8/9 outgoing/incoming voice, 10
        // thread creation. -1 marks an unloaded item and gets the placeholder layout.
        ChatMessageAndExtension cme = getItemOrNull(position);
        if (cme == null || cme.message == null) return -1;

        if (!cme.message.deleted) {
            switch (cme.message.type) {
                case "file": {
                    // A message counts as the user's own when it is outgoing or its sender equals
                    // the signed-in user id. Own files split on image or video, giving 6 or 4.
                    if (cme.message.outgoing || Objects.equals(App.getInstance().profile.getUserId(), cme.message.sender)) {
                        return cme.message.isImage() || cme.message.isVideo() ? 6 : 4;
                    }
                    // Incoming files split on having a thumbnail. An incoming image without one
                    // gets type 5 and is shown as a plain file row.
                    return cme.message.hasThumbnail() ? 7 : 5;
                }

                case "event": return 1;

                case "voice": {
                    if (cme.message.outgoing || Objects.equals(App.getInstance().profile.getUserId(), cme.message.sender)) {
                        return 8;
                    }
                    return 9;
                }

                case "created_thread": return 10;

                default:
                    // Any other type, such as text or mention, uses the text layouts.
                    return cme.message.outgoing || Objects.equals(App.getInstance().profile.getUserId(), cme.message.sender) ? 2 : 3;
            }
        } else {
            // Deleted messages of every type, including files and voice, use the text layouts, so
            // TextViewHolder can show the deleted placeholder.
            return cme.message.outgoing || Objects.equals(App.getInstance().profile.getUserId(), cme.message.sender) ? 2 : 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set before any callback runs, so progress or playback notifications triggered from
        // within this bind are dropped.
        isBinding = true;
        ChatMessageAndExtension cme = getItemOrNull(position);
        // Called before the null check, so it also fires for unloaded items.
        actionListener.onBindStarted();
        if (cme != null && cme.message != null) {
            // dispatch the appropriate binding method for each chat message type
            if (holder instanceof BaseViewHolder) {
                // text messages
                if (holder instanceof MessageRecyclerAdapter.TextViewHolder) {
                    MessageRecyclerAdapter.TextViewHolder textViewHolder = (MessageRecyclerAdapter.TextViewHolder)holder;
                    textViewHolder.bind(cme, actionListener, chatItem);
                }
                // image and video messages
                else if (holder instanceof ChatMediaViewHolder) {
                    ChatMediaViewHolder chatMediaViewHolder = (ChatMediaViewHolder) holder;
                    chatMediaViewHolder.bindMediaMessage(cme, chatItem);
                }
                // file messages
                else if (holder instanceof MessageRecyclerAdapter.FileViewHolder) {
                    MessageRecyclerAdapter.FileViewHolder fileViewHolder = (MessageRecyclerAdapter.FileViewHolder)holder;
                    fileViewHolder.bind(cme, actionListener, chatItem);
                }
                // voice messages
                else if (holder instanceof VoiceFileViewHolder) {
                    VoiceFileViewHolder voiceFileViewHolder = (VoiceFileViewHolder) holder;
                    voiceFileViewHolder.bind(cme, chatItem, playbackState);
                }
                // notify the listener when the user taps the bubble
                ((MessageRecyclerAdapter.BaseViewHolder)holder).messageBubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onMessageTap(cme);
                        }
                    }
                });
                // data-binding for all the other UI components that are common to all the ViewHolder
                bindCommon((BaseViewHolder)holder, cme, position);
            }
            // event message
            else if (holder instanceof EventViewHolder) {
                EventViewHolder eventViewHolder = (MessageRecyclerAdapter.EventViewHolder) holder;

                // fetch the sender name
                String senderName = cme.extension != null ? cme.extension.getName() : null;
                // describeEvent builds the display text from the JSON messageInfo, using the
                // extension name when one is known.
                String displayableMessageText = ChatMessage2.describeEvent(cme.message.messageInfo, senderName);
                eventViewHolder.messageText.setText(displayableMessageText);
                eventViewHolder.timeText.setText(cme.message.parsedTime);
                // The shared timeToggleListener looks up the time label inside this row's
                // container.
                eventViewHolder.container.setOnClickListener(timeToggleListener);
                // Runs after the text is set, so the kick warning style is applied on top of it.
                eventViewHolder.bindEvent(cme);
            }
            // THREAD CREATE event messages
            else if (holder instanceof BindingViewHolder) {
                ((BindingViewHolder) holder).bindMessage(cme);
            }

            // notify the listener for unseen incoming messages and for the last message
            boolean isOutgoingMessage = cme.message.outgoing ||  cme.message.status.equals("seen");
            // The listener is told about every incoming message not yet seen, and about the last
            // row whatever its state. With 10 items, an outgoing message at position 5 is skipped,
            // while one at position 9 is reported.
            if (isOutgoingMessage && position != getItemCount() - 1) {
                // do nothing
            } else {
                if (actionListener != null)
                    actionListener.onMessageBound(cme);
            }
        }
        // Cleared only after onMessageBound, so notifications raised from that callback are
        // dropped too.
        isBinding = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // fully bind the view
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        // Partial binds also need a loaded item; an unloaded slot is left as it is.
        ChatMessageAndExtension cme = getItemOrNull(position);
        if (cme == null || cme.message == null) return;

        // Read once for both the file and voice branches; it is unused for other payloads.
        int progress = UploadProgressTracker.getInstance().getProgress(cme.message.uid);

        // update only the progress not the whole view
        if (holder instanceof FileViewHolder && "progress".equals(payloads.get(0))) {
            // At 100 the row is fully rebound, so icons and status text move on from the progress
            // display. Only payloads.get(0) is examined in this method.
            if (progress == 100) {
                onBindViewHolder(holder, position);
            } else {
                ((FileViewHolder)holder).setProgress(progress);
            }
        }
        // update only the progress not the whole view
        else if (holder instanceof VoiceFileViewHolder && "progress".equals(payloads.get(0))) {
            if (progress == 100) {
                onBindViewHolder(holder, position);
            } else {
                ((VoiceFileViewHolder) holder).setDownloadProgress(progress);
            }
        }
        // update only the playback progress UI
        else if (holder instanceof VoiceFileViewHolder && "player_state".equals(payloads.get(0))) {
            ((VoiceFileViewHolder) holder).onPlaybackStateChanged(playbackState);
        }
        // fully bind the view
        else {
            // Pair payloads from DIFF_CALLBACK, and "progress" or "player_state" sent to other
            // holder types, end up here.
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Data-binding for all the ChatMessage widget UI components that are common to all the ViewHolder instances
     */
    private void bindCommon(BaseViewHolder holder, ChatMessageAndExtension cme, int position) {

        // Set to 1 when this row starts a new group: it is the first row, or the previous row
        // differs in side or sender. It then controls avatar and name visibility and the top
        // margin.
        int avatarVisible = 0;
        // set the message time
        holder.timeText.setText(cme.message.parsedTime);
        ChatMessageAndExtension previousCmee;
        if (position > 0) {
            // Position 0 has no predecessor. An unloaded predecessor also counts as none, so the
            // row starts a group.
            previousCmee = getItemOrNull(position - 1);
        } else {
            previousCmee = null;
        }
        if (previousCmee != null) {
            if (cme.message.outgoing || Objects.equals(App.getInstance().profile.getUserId(), cme.message.sender)) {
                // Own messages continue a sequence when the previous row is outgoing with the same
                // sender name. With two outgoing text messages in a row, the second gets the _seq
                // bubble and a 2dp gap.
                if (previousCmee.message.outgoing && Objects.equals(previousCmee.message.getSenderName(), cme.message.getSenderName())) {
                    if (!TextUtils.isEmpty(cme.message.replyMessageId)) {
                        holder.replyLayout.setBackgroundResource(R.drawable.shape_reply_outgoing_upper_seq);
                        holder.messageBubble.setBackgroundResource(R.drawable.chat_outgoing_reply_message_bubble);
                    } else {
                        holder.messageBubble.setBackgroundResource(R.drawable.chat_outgoing_message_bubble_seq);
                    }
                } else {
                    if (!TextUtils.isEmpty(cme.message.replyMessageId)) {
                        holder.messageBubble.setBackgroundResource(R.drawable.chat_outgoing_reply_message_bubble);
                    } else {
                        holder.messageBubble.setBackgroundResource(R.drawable.chat_outgoing_message_bubble);
                    }
                    avatarVisible = 1;
                }
            } else {
                // An incoming message continues a sequence when the previous row is incoming from
                // the same sender with the same name. The exception is an event row followed by a
                // non-event row.
                if (!previousCmee.message.outgoing && Objects.equals(previousCmee.message.sender, cme.message.sender) && Objects.equals(previousCmee.message.getSenderName(), cme.message.getSenderName()) && cme.message != null && !(previousCmee.message.type.equals("event") && !cme.message.type.equals("event"))) {
                    if (!TextUtils.isEmpty(cme.message.replyMessageId)) {
                        holder.replyLayout.setBackgroundResource(R.drawable.shape_reply_incoming_upper_seq);
                        holder.messageBubble.setBackgroundResource(R.drawable.chat_incoming_reply_message_bubble);
                    } else {
                        holder.messageBubble.setBackgroundResource(R.drawable.chat_incoming_message_bubble_seq);
                    }
                } else {
                    if (!TextUtils.isEmpty(cme.message.replyMessageId)) {
                        holder.messageBubble.setBackgroundResource(R.drawable.chat_incoming_reply_message_bubble);
                    } else {
                        holder.messageBubble.setBackgroundResource(R.drawable.chat_incoming_message_bubble);
                    }
                    avatarVisible = 1;
                }
            }
        } else {
            // The first row, or one after an unloaded slot, always starts a group with the plain
            // bubble.
            if (cme.message.outgoing || Objects.equals(App.getInstance().profile.getUserId(), cme.message.sender)) {
                holder.messageBubble.setBackgroundResource(R.drawable.chat_outgoing_message_bubble);
            } else {
                holder.messageBubble.setBackgroundResource(R.drawable.chat_incoming_message_bubble);
            }
            avatarVisible = 1;
        }

        // The cast relies on rootView being the item view itself; see the BaseViewHolder
        // constructor.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();

        if (avatarVisible != 0) {
            // Only incoming rows change name and avatar visibility. Outgoing rows keep what their
            // layout defines.
            if (!cme.message.outgoing && !Objects.equals(App.getInstance().profile.getUserId(), cme.message.sender)) {
                holder.fromText.setVisibility(View.VISIBLE);
                holder.avatarView.setVisibility(View.VISIBLE);
            }
            // provide some spacing from the previous message
            layoutParams.setMargins(0, AppUtils.dpToPx(10), 0, 0);
        } else {
            if (!cme.message.outgoing && !Objects.equals(App.getInstance().profile.getUserId(), cme.message.sender)) {
                holder.fromText.setVisibility(View.GONE);
                holder.avatarView.setVisibility(View.INVISIBLE);
            }
            // keep chained messages close together
            layoutParams.setMargins(0, AppUtils.dpToPx(2), 0, 0);

        }
        // apply the above styling
        holder.itemView.setLayoutParams(layoutParams);

        // set the background for a deleted message
        if (cme.message.deleted) {
            // Deleted rows get level 2 on whatever background is now set, if that background is a
            // LevelListDrawable.
            updateBubbleLevel(holder.messageBubble.getBackground(), cme.message);
        }

        if (holder.reactionFab != null) {
            // Reactions show only when the view model enables them, the adapter has no fixed
            // extension, and the message is sent, delivered or seen. For own messages,
            // bindOutgoingStatus checks this again and may hide the button for a failed send.
            if (viewModel.isReactionsEnabled() && !cme.message.deleted && extension == null && (cme.message.status.equals("seen") || cme.message.status.equals("delivered") || cme.message.status.equals("sent"))) {
                holder.reactionFab.setVisibility(View.VISIBLE);
                holder.reactionFab.setMyReaction(ReactionsView.ReactionType.Companion.fromCode(cme.message.myReaction));
                holder.reactionFab.setLastMessageReaction(ReactionsView.ReactionType.Companion.fromCode(cme.message.lastReaction));
                holder.reactionFab.setReactionCount(cme.message.reactionCount);
                // When the only reaction is the user's own (myReaction set, reactionCount 1), the
                // count view is hidden; this branch never sets it visible again.
                if (cme.message.myReaction != ReactionsView.ReactionType.NONE.getCode() && cme.message.reactionCount == 1) {
                    holder.reactionFab.setReactionCountViewVisibility(View.GONE);
                }
            } else {
                holder.reactionFab.setVisibility(View.INVISIBLE);
            }
        }
        // chat view groups
        if (cme.message.outgoing || Objects.equals(App.getInstance().profile.getUserId(), cme.message.sender)) {
            // display delivery status
            bindOutgoingStatus(holder, cme);
        } else {
            // With a fixed extension, incoming rows never show the name label. The avatar is
            // filled only on the first row of a group.
            if (extension != null && holder.avatarView != null) {
                holder.fromText.setVisibility(View.GONE);

                if (avatarVisible != 0) {
                    holder.avatarView.setAvatarUrl(extension.getAvatar());
                    holder.avatarView.setLetter(extension.getName());
                }
            } else if (cme.message.sender != null && holder.avatarView != null) {
                // Without a fixed extension, name and avatar are set only on the first row of a
                // group. Chained rows were already hidden above.
                if (avatarVisible != 0) {
                    holder.fromText.setVisibility(View.VISIBLE);
                    if (cme.extension != null) {
                        holder.avatarView.setAvatarUrl(cme.extension.getAvatar());
                        holder.avatarView.setLetter(cme.extension.getName());
                        // Archived extensions get the deleted-extension label in front of their
                        // name.
                        holder.fromText.setText(cme.extension.isArchived()
                                ? App.getInstance().getString(R.string.extension_deleted)
                                + " " + cme.extension.getName()
                                : cme.extension.getName());
                    } else {
                        // Without an extension, the raw sender value serves as both the avatar
                        // letter and the name.
                        holder.avatarView.setLetter(cme.message.sender);
                        holder.fromText.setText(cme.message.sender);
                    }
                }
            }
        }
    }

    /**
     * Bubble drawables that are LevelListDrawables choose their look by level: 2 for deleted, 1
     * for failed, 0 otherwise. Other drawables are left untouched.
     */
    private void updateBubbleLevel(Drawable drawable, ChatMessage2 message) {
        if (drawable instanceof LevelListDrawable) {
            LevelListDrawable levels = (LevelListDrawable) drawable;
            if (message.deleted) {
                levels.setLevel(2);
            } else if ("failed".equals(message.status)) {
                levels.setLevel(1);
            } else {
                levels.setLevel(0);
            }
        }
    }

    /**
     * Deleted outgoing rows get only the level change. Their status icon and retry button keep
     * whatever state recycling or the previous bind left.
     */
    private void bindOutgoingStatus(BaseViewHolder holder, ChatMessageAndExtension cme) {
        // set the outgoing message bubble background from XML resources
        updateBubbleLevel(holder.messageBubble.getBackground(), cme.message);
        // send the delivery status info
        if (!cme.message.deleted) {
            if (holder.statusIcon != null) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            }
            // The clock icon for sending or scheduled messages gets a 10dp height; all other
            // states use 14dp.
            if (cme.message.status.equals("sending") || cme.message.status.equals("scheduled")) {
                holder.statusIcon.getLayoutParams().height = AppUtils.dpToPx(10);
            } else {
                holder.statusIcon.getLayoutParams().height = AppUtils.dpToPx(14);
            }
            // A failed send hides the reaction button and shows the retry button. Both views must
            // exist for either change to be made.
            if (holder.failedRetryButton != null && holder.reactionFab != null) {
                if (cme.message.status.equals("failed")) {
                    holder.reactionFab.setVisibility(View.INVISIBLE);
                    holder.failedRetryButton.setVisibility(View.VISIBLE);
                } else {
                    holder.failedRetryButton.setVisibility(View.INVISIBLE);
                    if (viewModel.isReactionsEnabled() && extension == null &&
                            !cme.message.deleted && (
                            cme.message.status.equals("seen") || cme.message.status.equals("delivered") || cme.message.status.equals("sent")
                    )) {
                        holder.reactionFab.setVisibility(View.VISIBLE);
                        holder.reactionFab.setMyReaction(ReactionsView.ReactionType.Companion.fromCode(cme.message.myReaction));
                        holder.reactionFab.setLastMessageReaction(ReactionsView.ReactionType.Companion.fromCode(cme.message.lastReaction));
                        holder.reactionFab.setReactionCount(cme.message.reactionCount);
                        if (cme.message.myReaction != ReactionsView.ReactionType.NONE.getCode() && cme.message.reactionCount == 1) {
                            holder.reactionFab.setReactionCountViewVisibility(View.GONE);
                        }
                    } else {
                        holder.reactionFab.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // The status icon is chosen from the message status. Any other status, such as failed,
            // gets a transparent icon while the view stays visible.
            switch (cme.message.status) {
                case "seen":
                    holder.statusIcon.setImageResource(R.drawable.ic_double_tick);
                    holder.statusIcon.setColorFilter(ContextCompat.getColor(holder.statusIcon.getContext(), R.color.accentColor));
                    break;
                case "delivered":
                    holder.statusIcon.setImageResource(R.drawable.ic_double_tick);
                    holder.statusIcon.setColorFilter(ContextCompat.getColor(holder.statusIcon.getContext(), R.color.secondaryColor));
                    break;
                case "sent":
                    holder.statusIcon.setImageResource(R.drawable.ic_tick);
                    holder.statusIcon.setColorFilter(ContextCompat.getColor(holder.statusIcon.getContext(), R.color.secondaryColor));
                    break;
                case "sending":
                case "scheduled":
                    holder.statusIcon.setImageResource(R.drawable.ic_clock_mini);
                    holder.statusIcon.setColorFilter(ContextCompat.getColor(holder.statusIcon.getContext(), R.color.secondaryColor));
                    holder.statusIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    break;
                default:
                    holder.statusIcon.setImageResource(R.drawable.ic_transparent);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Every type inflates its own layout with attachToRoot false. Unknown types, including -1
        // for unloaded items, get the placeholder text layout, which the bind leaves as it is
        // because the item is null.
        switch (viewType) {
            case 2:
                holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_outgoing_message, parent, false), actionListener, viewModel);
                break;
            case 3:
                holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_incoming_message, parent, false), actionListener, viewModel);
                break;
            case 4:
                holder = new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_outgoing_file, parent, false), actionListener, viewModel);
                break;
            case 5:
                holder = new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_incoming_file, parent, false), actionListener, viewModel);
                break;
            case 6:
                holder = new ChatMediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_outgoing_file_with_thumbnail, parent, false), actionListener, viewModel);
                break;
            case 7:
                holder = new ChatMediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_incoming_file_with_thumbnail, parent, false), actionListener, viewModel);
                break;
            case 1:
                holder = new EventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_event_message, parent, false));
                break;
            case 8:
                // Voice holders also receive the context, the audio controller and the waveform
                // controller for playback.
                holder = new VoiceFileViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_outgoing_audio_file, parent, false), actionListener, audioController, waveformController, viewModel);
                break;
            case 9:
                holder = new VoiceFileViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_incoming_audio_file, parent, false), actionListener, audioController, waveformController, viewModel);
                break;
            case 10: {
                // Thread-creation rows use a generated view binding instead of findViewById
                // lookups.
                ListItemThreadCreateBinding binding = ListItemThreadCreateBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new BindingViewHolder(binding);
                break;
            }
            default:
                // A TextViewHolder is used for the placeholder as well, so the adapter's casts and
                // onViewRecycled handle it like any text row.
                holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_placeholder, parent, false), actionListener, viewModel);
                break;
        }
        return holder;
    }
}
