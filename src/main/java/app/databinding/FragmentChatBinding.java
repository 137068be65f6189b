/*
 * Wraps one inflated chat-screen view tree and holds a typed, final reference to each of its named
 * child views, so callers reach them without repeated id lookups. inflate builds the tree from the
 * layout resource and can add it to a parent, then hands the root to bind. bind looks up every
 * child by id in a fixed order and stops at the first one that is absent. It then throws with that
 * view's resource name. If all are found, it passes them positionally to the private constructor.
 * No field is reassigned after construction, so a binding always reflects the tree it was built
 * from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.ui.chat.mention.ComposeText;
import com.zenvavan.glocomgo.ui.widgets.ChatShareView;
import com.zenvavan.glocomgo6play.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.masoudss.lib.WaveformSeekBar;

import androidx.viewbinding.ViewBindings;

/**
 * An instance exists only after bind has found every child, so each public field is non-null for
 * the life of the binding. Callers never need null checks on these fields, but they must not keep
 * a binding past the life of its root view.
 */
public final class FragmentChatBinding {
  /**
   * The root is kept private and handed out only through getRoot. Its static type is FrameLayout
   * because bind casts the view it was given to that type.
   */
  private final FrameLayout rootView;

  /**
   * The six ImageButton fields are declared in the same order as the first six constructor
   * parameters after the root, and bind supplies arguments in that order too.
   */
  public final ImageButton deleteMessagePreviewButton;

  public final ImageButton pauseVoiceMessagePreviewButton;

  public final ImageButton playVoiceMessagePreviewButton;

  public final ImageButton sendButton;

  public final ImageButton startRecordingButton;

  public final ImageButton stopRecordingButton;

  /**
   * Guideline is a ConstraintLayout helper view. It is bound like any other child, so a layout
   * that drops one of these guidelines makes bind throw even though nothing visible depends on it.
   */
  public final Guideline chatBottomGuideline;

  /**
   * This field is filled from the id chatFragmentChatBoxRecyclerView, not from an id matching its
   * own name. Renaming the id in the layout requires changing the lookup in bind, not this field.
   */
  public final RecyclerView chatBoxRecyclerView;

  public final ChatShareView chatShareView;

  public final Guideline chatStartGuideline;

  public final Guideline chatboxBottomGuidline;

  public final Guideline chatboxTopGuidline;

  public final ImageButton closeReplyImageButton;

  public final ConstraintLayout constraintLayoutFragmentChat;

  public final TextView contentReplyFieldTextView;

  /**
   * Typed as ComposeText, not EditText. bind casts to this exact class, so the layout must declare
   * this view with that class or a subclass of it.
   */
  public final ComposeText editTextFragmentChatMessage;

  public final FloatingActionButton fabScrollToBottomOrUnread;

  public final FrameLayout fragmentChatInputFrame;

  public final FrameLayout fragmentChatVoiceMsgPreviewPlayPauseFrame;

  public final ImageButton imageBtnUnpinMessage;

  public final ConstraintLayout layoutPinnedMessage;

  public final TextView mediaPickerClearAllTextView;

  public final TextView mediaPreviewCounterTextView;

  public final LinearLayout mentionContainerLinearLayout;

  public final RecyclerView mentionRecyclerView;

  public final ConstraintLayout messageInputFieldConstraintLayout;

  public final TextView previewDuration;

  public final FrameLayout progressLayout;

  public final Guideline reactionViewBottomGuideline;

  public final Guideline reactionViewTopGuideline;

  public final ReactionsView reactionsView;

  public final ImageView recordingIndicatorCircle;

  public final ConstraintLayout recordingInfo;

  public final TextView recordingTimeCounter;

  /**
   * Filled from the id recyclerview_fragment_chat_messages. It is a separate list from
   * chatBoxRecyclerView and mentionRecyclerView, and all three must exist for bind to succeed.
   */
  public final RecyclerView recyclerviewFragmentChatMessages;

  public final ConstraintLayout replyConstraintLayout;

  public final Guideline rightGuideline;

  public final SwipeRefreshLayout swipeRefreshFragmentChat;

  public final TextView textViewPinnedMessageInfo;

  public final TextView textViewTyping;

  public final TextView textViewUnreadCount;

  public final TextView textviewPinnedMessage;

  /**
   * Filled from the id threadPlaceholder. The four threadPlaceholder text fields that follow are
   * looked up independently and are not searched for inside this layout.
   */
  public final ConstraintLayout threadPlaceholderLayout;

  public final TextView threadPlaceholderFirstMessageTextView;

  public final TextView threadPlaceholderOriginTextView;

  public final TextView threadPlaceholderOriginalMessageTextView;

  public final TextView threadPlaceholderTimeTextView;

  public final CardView thumbnailReplyCardView;

  public final ImageView thumbnailReplyImageView;

  public final TextView titleReplyFieldTextView;

  /**
   * Declared as plain View, so any view class carrying its id is accepted. It is the only child
   * that bind does not cast.
   */
  public final View viewPinDividerFragmentChatMessage;

  public final ConstraintLayout voiceMessagePreview;

  public final WaveformSeekBar voiceMessagePreviewAudioWave;

  /**
   * All arguments are positional and many share a type (TextView, ConstraintLayout, Guideline,
   * ImageButton). Swapping two same-typed arguments in the call from bind would still compile but
   * would wire the wrong view into a field, so the parameter order must match that call exactly.
   */
  private FragmentChatBinding(FrameLayout rootView,
      ImageButton deleteMessagePreviewButton,
      ImageButton pauseVoiceMessagePreviewButton,
      ImageButton playVoiceMessagePreviewButton, ImageButton sendButton,
      ImageButton startRecordingButton, ImageButton stopRecordingButton,
      Guideline chatBottomGuideline, RecyclerView chatBoxRecyclerView,
      ChatShareView chatShareView, Guideline chatStartGuideline,
      Guideline chatboxBottomGuidline, Guideline chatboxTopGuidline,
      ImageButton closeReplyImageButton,
      ConstraintLayout constraintLayoutFragmentChat,
      TextView contentReplyFieldTextView,
      ComposeText editTextFragmentChatMessage,
      FloatingActionButton fabScrollToBottomOrUnread,
      FrameLayout fragmentChatInputFrame,
      FrameLayout fragmentChatVoiceMsgPreviewPlayPauseFrame,
      ImageButton imageBtnUnpinMessage, ConstraintLayout layoutPinnedMessage,
      TextView mediaPickerClearAllTextView,
      TextView mediaPreviewCounterTextView,
      LinearLayout mentionContainerLinearLayout,
      RecyclerView mentionRecyclerView,
      ConstraintLayout messageInputFieldConstraintLayout,
      TextView previewDuration, FrameLayout progressLayout,
      Guideline reactionViewBottomGuideline,
      Guideline reactionViewTopGuideline, ReactionsView reactionsView,
      ImageView recordingIndicatorCircle, ConstraintLayout recordingInfo,
      TextView recordingTimeCounter, RecyclerView recyclerviewFragmentChatMessages,
      ConstraintLayout replyConstraintLayout, Guideline rightGuideline,
      SwipeRefreshLayout swipeRefreshFragmentChat, TextView textViewPinnedMessageInfo,
      TextView textViewTyping, TextView textViewUnreadCount,
      TextView textviewPinnedMessage, ConstraintLayout threadPlaceholderLayout,
      TextView threadPlaceholderFirstMessageTextView,
      TextView threadPlaceholderOriginTextView,
      TextView threadPlaceholderOriginalMessageTextView,
      TextView threadPlaceholderTimeTextView, CardView thumbnailReplyCardView,
      ImageView thumbnailReplyImageView, TextView titleReplyFieldTextView,
      View viewPinDividerFragmentChatMessage,
      ConstraintLayout voiceMessagePreview,
      WaveformSeekBar voiceMessagePreviewAudioWave) {
    // Stores the root exactly as bind received it. getRoot returns this same object, not a copy or
    // a wrapper.
    this.rootView = rootView;
    this.deleteMessagePreviewButton = deleteMessagePreviewButton;
    this.pauseVoiceMessagePreviewButton = pauseVoiceMessagePreviewButton;
    this.playVoiceMessagePreviewButton = playVoiceMessagePreviewButton;
    this.sendButton = sendButton;
    this.startRecordingButton = startRecordingButton;
    this.stopRecordingButton = stopRecordingButton;
    this.chatBottomGuideline = chatBottomGuideline;
    this.chatBoxRecyclerView = chatBoxRecyclerView;
    this.chatShareView = chatShareView;
    this.chatStartGuideline = chatStartGuideline;
    this.chatboxBottomGuidline = chatboxBottomGuidline;
    this.chatboxTopGuidline = chatboxTopGuidline;
    this.closeReplyImageButton = closeReplyImageButton;
    this.constraintLayoutFragmentChat = constraintLayoutFragmentChat;
    this.contentReplyFieldTextView = contentReplyFieldTextView;
    this.editTextFragmentChatMessage = editTextFragmentChatMessage;
    this.fabScrollToBottomOrUnread = fabScrollToBottomOrUnread;
    this.fragmentChatInputFrame = fragmentChatInputFrame;
    this.fragmentChatVoiceMsgPreviewPlayPauseFrame = fragmentChatVoiceMsgPreviewPlayPauseFrame;
    this.imageBtnUnpinMessage = imageBtnUnpinMessage;
    this.layoutPinnedMessage = layoutPinnedMessage;
    this.mediaPickerClearAllTextView = mediaPickerClearAllTextView;
    this.mediaPreviewCounterTextView = mediaPreviewCounterTextView;
    this.mentionContainerLinearLayout = mentionContainerLinearLayout;
    this.mentionRecyclerView = mentionRecyclerView;
    this.messageInputFieldConstraintLayout = messageInputFieldConstraintLayout;
    this.previewDuration = previewDuration;
    this.progressLayout = progressLayout;
    this.reactionViewBottomGuideline = reactionViewBottomGuideline;
    this.reactionViewTopGuideline = reactionViewTopGuideline;
    this.reactionsView = reactionsView;
    this.recordingIndicatorCircle = recordingIndicatorCircle;
    this.recordingInfo = recordingInfo;
    this.recordingTimeCounter = recordingTimeCounter;
    this.recyclerviewFragmentChatMessages = recyclerviewFragmentChatMessages;
    this.replyConstraintLayout = replyConstraintLayout;
    this.rightGuideline = rightGuideline;
    this.swipeRefreshFragmentChat = swipeRefreshFragmentChat;
    this.textViewPinnedMessageInfo = textViewPinnedMessageInfo;
    this.textViewTyping = textViewTyping;
    this.textViewUnreadCount = textViewUnreadCount;
    this.textviewPinnedMessage = textviewPinnedMessage;
    this.threadPlaceholderLayout = threadPlaceholderLayout;
    this.threadPlaceholderFirstMessageTextView = threadPlaceholderFirstMessageTextView;
    this.threadPlaceholderOriginTextView = threadPlaceholderOriginTextView;
    this.threadPlaceholderOriginalMessageTextView = threadPlaceholderOriginalMessageTextView;
    this.threadPlaceholderTimeTextView = threadPlaceholderTimeTextView;
    this.thumbnailReplyCardView = thumbnailReplyCardView;
    this.thumbnailReplyImageView = thumbnailReplyImageView;
    this.titleReplyFieldTextView = titleReplyFieldTextView;
    this.viewPinDividerFragmentChatMessage = viewPinDividerFragmentChatMessage;
    this.voiceMessagePreview = voiceMessagePreview;
    this.voiceMessagePreviewAudioWave = voiceMessagePreviewAudioWave;
  }

  /**
   * Returns the layout's own root, never the parent passed to inflate. When inflate ran with
   * attachToParent false, the caller is responsible for adding this view somewhere, for example by
   * returning it as a fragment's view.
   */
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a fresh view tree on every call, so two calls yield two independent bindings over
   * different views. parent may be null only when attachToParent is false, because the true branch
   * calls addView on it.
   */
  public static FragmentChatBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes parent with attachToRoot false, so the inflater can use parent to create layout
    // params for the root but does not add it. The returned value is therefore the layout root
    // itself rather than the parent, which is the view bind must search from.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    // With true, the root is added as the last child of parent using the params created during
    // inflation. Example: inflate(inflater, container, true) adds the root to container and still
    // binds from the root, whereas inflate(inflater, container, false) leaves container unchanged.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach and always on the inflated root. If a required child is
    // missing, the root may already be in parent when bind throws.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, including one inflated elsewhere. The
   * lookups search below rootView, and rootView must be a FrameLayout or the final cast fails.
   */
  public static FragmentChatBinding bind(View rootView) {
    // Every child view is required; the first one not found is reported by its resource name.
    int id;
    // Every break inside this labeled block skips the return and lands on the throw after the
    // block. Falling out of the block normally is impossible because it ends in a return.
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id that failed. The
      // error after the block therefore names exactly that view.
      id = R.id.button_delete_message_preview;
      // Each lookup is cast to the field's type. A view that exists with this id but has an
      // incompatible class raises ClassCastException here instead of the missing-view
      // NullPointerException.
      ImageButton deleteMessagePreviewButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteMessagePreviewButton == null) {
        break missingId;
      }

      id = R.id.button_pause_voice_message_preview;
      ImageButton pauseVoiceMessagePreviewButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      // Lookups run in the order written, and the first absent id wins. For example, if both
      // button_pause_voice_message_preview and text_view_typing are absent, the error names only
      // the pause button because its check runs earlier.
      if (pauseVoiceMessagePreviewButton == null) {
        break missingId;
      }

      id = R.id.button_play_voice_message_preview;
      ImageButton playVoiceMessagePreviewButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (playVoiceMessagePreviewButton == null) {
        break missingId;
      }

      id = R.id.button_send;
      ImageButton sendButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.button_start_recording;
      ImageButton startRecordingButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (startRecordingButton == null) {
        break missingId;
      }

      id = R.id.button_stop_recording;
      ImageButton stopRecordingButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (stopRecordingButton == null) {
        break missingId;
      }

      id = R.id.chat_bottom_guideline;
      Guideline chatBottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (chatBottomGuideline == null) {
        break missingId;
      }

      // The id differs in name and style from the field it fills. Lookups are by id, so renaming
      // the field alone changes nothing at runtime.
      id = R.id.chatFragmentChatBoxRecyclerView;
      RecyclerView chatBoxRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chatBoxRecyclerView == null) {
        break missingId;
      }

      id = R.id.chat_share_view;
      ChatShareView chatShareView = (ChatShareView) ViewBindings.findChildViewById(rootView, id);
      if (chatShareView == null) {
        break missingId;
      }

      id = R.id.chat_start_guideline;
      Guideline chatStartGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (chatStartGuideline == null) {
        break missingId;
      }

      id = R.id.chatbox_bottom_guidline;
      Guideline chatboxBottomGuidline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (chatboxBottomGuidline == null) {
        break missingId;
      }

      id = R.id.chatbox_top_guidline;
      Guideline chatboxTopGuidline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (chatboxTopGuidline == null) {
        break missingId;
      }

      id = R.id.closeReplyImageButton;
      ImageButton closeReplyImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeReplyImageButton == null) {
        break missingId;
      }

      id = R.id.constraint_layout_fragment_chat;
      ConstraintLayout constraintLayoutFragmentChat = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutFragmentChat == null) {
        break missingId;
      }

      id = R.id.contentReplyFieldTextView;
      TextView contentReplyFieldTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentReplyFieldTextView == null) {
        break missingId;
      }

      // The id uses lowercase edittext while the field uses camel case editText, so searches for
      // one name will not find the other.
      id = R.id.edittext_fragment_chat_message;
      ComposeText editTextFragmentChatMessage = (ComposeText) ViewBindings.findChildViewById(rootView, id);
      if (editTextFragmentChatMessage == null) {
        break missingId;
      }

      id = R.id.fab_scroll_to_bottom_or_unread;
      FloatingActionButton fabScrollToBottomOrUnread = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabScrollToBottomOrUnread == null) {
        break missingId;
      }

      id = R.id.fragment_chat_input_frame;
      FrameLayout fragmentChatInputFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatInputFrame == null) {
        break missingId;
      }

      id = R.id.fragment_chat_voice_msg_preview_play_pause_frame;
      FrameLayout fragmentChatVoiceMsgPreviewPlayPauseFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatVoiceMsgPreviewPlayPauseFrame == null) {
        break missingId;
      }

      id = R.id.image_btn_unpin_message;
      ImageButton imageBtnUnpinMessage = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageBtnUnpinMessage == null) {
        break missingId;
      }

      id = R.id.layout_pinned_message;
      ConstraintLayout layoutPinnedMessage = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPinnedMessage == null) {
        break missingId;
      }

      id = R.id.mediaPickerClearAllTextView;
      TextView mediaPickerClearAllTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mediaPickerClearAllTextView == null) {
        break missingId;
      }

      id = R.id.mediaPreviewCounterTextView;
      TextView mediaPreviewCounterTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mediaPreviewCounterTextView == null) {
        break missingId;
      }

      id = R.id.mention_container_linear_layout;
      LinearLayout mentionContainerLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mentionContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.mention_recycler_view;
      RecyclerView mentionRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (mentionRecyclerView == null) {
        break missingId;
      }

      id = R.id.messageInputFieldConstraintLayout;
      ConstraintLayout messageInputFieldConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageInputFieldConstraintLayout == null) {
        break missingId;
      }

      id = R.id.preview_duration;
      TextView previewDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (previewDuration == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.reaction_view_bottom_guideline;
      Guideline reactionViewBottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (reactionViewBottomGuideline == null) {
        break missingId;
      }

      id = R.id.reaction_view_top_guideline;
      Guideline reactionViewTopGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (reactionViewTopGuideline == null) {
        break missingId;
      }

      id = R.id.reactionsView;
      ReactionsView reactionsView = (ReactionsView) ViewBindings.findChildViewById(rootView, id);
      if (reactionsView == null) {
        break missingId;
      }

      id = R.id.recording_indicator_circle;
      ImageView recordingIndicatorCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicatorCircle == null) {
        break missingId;
      }

      id = R.id.recording_info;
      ConstraintLayout recordingInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (recordingInfo == null) {
        break missingId;
      }

      id = R.id.recording_time_counter;
      TextView recordingTimeCounter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordingTimeCounter == null) {
        break missingId;
      }

      id = R.id.recyclerview_fragment_chat_messages;
      RecyclerView recyclerviewFragmentChatMessages = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewFragmentChatMessages == null) {
        break missingId;
      }

      id = R.id.replyConstraintLayout;
      ConstraintLayout replyConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (replyConstraintLayout == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_fragment_chat;
      SwipeRefreshLayout swipeRefreshFragmentChat = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshFragmentChat == null) {
        break missingId;
      }

      id = R.id.text_view_pinned_message_info;
      TextView textViewPinnedMessageInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPinnedMessageInfo == null) {
        break missingId;
      }

      id = R.id.text_view_typing;
      TextView textViewTyping = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTyping == null) {
        break missingId;
      }

      id = R.id.text_view_unread_count;
      TextView textViewUnreadCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewUnreadCount == null) {
        break missingId;
      }

      id = R.id.textview_pinned_message;
      TextView textviewPinnedMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewPinnedMessage == null) {
        break missingId;
      }

      // This id has no Layout suffix, although the field and constructor parameter add one.
      id = R.id.threadPlaceholder;
      ConstraintLayout threadPlaceholderLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (threadPlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.threadPlaceholderFirstMessage;
      TextView threadPlaceholderFirstMessageTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (threadPlaceholderFirstMessageTextView == null) {
        break missingId;
      }

      id = R.id.threadPlaceholderOrigin;
      TextView threadPlaceholderOriginTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (threadPlaceholderOriginTextView == null) {
        break missingId;
      }

      id = R.id.threadPlaceholderOriginalMessage;
      TextView threadPlaceholderOriginalMessageTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (threadPlaceholderOriginalMessageTextView == null) {
        break missingId;
      }

      id = R.id.threadPlaceholderTime;
      TextView threadPlaceholderTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (threadPlaceholderTimeTextView == null) {
        break missingId;
      }

      id = R.id.thumbnailReplyCardView;
      CardView thumbnailReplyCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailReplyCardView == null) {
        break missingId;
      }

      id = R.id.thumbnailReplyImageView;
      ImageView thumbnailReplyImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailReplyImageView == null) {
        break missingId;
      }

      id = R.id.titleReplyFieldTextView;
      TextView titleReplyFieldTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleReplyFieldTextView == null) {
        break missingId;
      }

      id = R.id.view_pin_divider_fragment_chat_message;
      // No cast is applied here, matching the field's plain View type. Any view class with this id
      // satisfies the check.
      View viewPinDividerFragmentChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (viewPinDividerFragmentChatMessage == null) {
        break missingId;
      }

      id = R.id.voice_message_preview;
      ConstraintLayout voiceMessagePreview = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (voiceMessagePreview == null) {
        break missingId;
      }

      // The last lookup in the block. Reaching the return below means every id checked above
      // resolved to a non-null view.
      id = R.id.voice_message_preview_audio_wave;
      WaveformSeekBar voiceMessagePreviewAudioWave = (WaveformSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (voiceMessagePreviewAudioWave == null) {
        break missingId;
      }

      // The root cast happens only after every child is found. A non-FrameLayout root with all
      // children present therefore fails with ClassCastException, not with the missing-view error.
      return new FragmentChatBinding((FrameLayout) rootView, deleteMessagePreviewButton,
          pauseVoiceMessagePreviewButton, playVoiceMessagePreviewButton, sendButton,
          startRecordingButton, stopRecordingButton, chatBottomGuideline, chatBoxRecyclerView,
          chatShareView, chatStartGuideline, chatboxBottomGuidline, chatboxTopGuidline,
          closeReplyImageButton, constraintLayoutFragmentChat, contentReplyFieldTextView,
          editTextFragmentChatMessage, fabScrollToBottomOrUnread, fragmentChatInputFrame,
          fragmentChatVoiceMsgPreviewPlayPauseFrame, imageBtnUnpinMessage, layoutPinnedMessage,
          mediaPickerClearAllTextView, mediaPreviewCounterTextView, mentionContainerLinearLayout,
          mentionRecyclerView, messageInputFieldConstraintLayout, previewDuration, progressLayout,
          reactionViewBottomGuideline, reactionViewTopGuideline, reactionsView,
          recordingIndicatorCircle, recordingInfo, recordingTimeCounter,
          recyclerviewFragmentChatMessages, replyConstraintLayout, rightGuideline,
          swipeRefreshFragmentChat, textViewPinnedMessageInfo, textViewTyping, textViewUnreadCount,
          textviewPinnedMessage, threadPlaceholderLayout, threadPlaceholderFirstMessageTextView,
          threadPlaceholderOriginTextView, threadPlaceholderOriginalMessageTextView,
          threadPlaceholderTimeTextView, thumbnailReplyCardView, thumbnailReplyImageView,
          titleReplyFieldTextView, viewPinDividerFragmentChatMessage, voiceMessagePreview,
          voiceMessagePreviewAudioWave);
    }
    // Reached only through a break, with id holding the first id that failed. getResourceName
    // returns the full package:type/entry form, so the message names the id's resource entry
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name. No binding is returned, so a
    // caller never receives a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
