/*
 * Builds, posts and cancels the app's Android notifications: chat and thread messages and
 * reactions, new and failed SMS, voicemails, missed and active calls, meeting invitations,
 * attention requests and a few status notices. One lazily created instance keeps per-conversation
 * state in maps: the recent lines of each chat, thread or SMS session, counters of failed sends,
 * voicemails and missed calls, and the ids of posted call notifications. Most public entry points
 * first check the profile's chat or SMS switch, then move database lookups and avatar loads onto
 * an executor. A Glide target or a task then calls a synchronous show method, which updates the
 * map and reposts the notification under a tag and a fixed id. Delete intents sent to
 * NotificationBroadcastReceiver and the cancel methods reset that state, and on Android 8 and up
 * createChannelsIfNeeded must run before anything is posted, since a notification on a channel
 * that does not exist is not shown.
 */
package notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.app.ServiceCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.graphics.drawable.IconCompat;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.Constants;
import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pw.events.ChatMessageReaction;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.receiver.CallNotificationActionBroadcastReceiver;
import com.zenvavan.glocomgo.receiver.NotificationBroadcastReceiver;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.Voicemail;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.phone.call.IncomingCallActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.settings.SettingsActivity;
import com.zenvavan.glocomgo.ui.sms.SmsActivity;
import com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld;
import com.zenvavan.glocomgo.ui.threads.ThreadActivity;
import com.zenvavan.glocomgo6play.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.call.CallInfo;

import app.contact.model.ContactInfo;
import event.MissedCallsUpdated;
import app.chat.model.MessageType;
import app.chat.model.PermissionChecker;
import com.bumptech.glide.load.model.GlideUrl;
import app.sms.LegacySmsConversation;
import meeting.MeetingEvent;
import app.drawer.ConferenceType;
import app.drawer.MissedCallNotification;
import app.mms.SmsConversation;
import app.mms.SmsMessage;
import app.thread.ChatThread;
import app.notify.AvatarLoadTask;
import app.notify.ChatMessageNotification;
import app.util2.AppUtils;
import app.util2.GlideHelper;
import app.util2.GroupChatIconUtils;
import app.util2.Logger;
import app.util2.ShortcutsUtils;
import app.util2.TimeUtils;
import app.voice.CallDisplayInfo;

/**
 * The first context passed to getInstance is kept for the life of the process and used for every
 * string, PendingIntent, channel and Glide request built here. Notification ids mostly come in tag
 * and id pairs: id 6 holds chat, thread, group and static chat notices; 7 holds chat failures; 8
 * holds new SMS; 9 holds SMS failures; 5 holds voicemail; 11 holds attention; 12 holds missed-call
 * events. The tag, usually a session, thread, sender or number id, keeps the conversations apart.
 */
public class NotificationsManager {
    private static NotificationsManager instance;
	/**
	 * Static, so the cleanup in the constructor runs at most once per process, even if the
	 * instance field were ever created again.
	 */
	private static boolean initialized;
	private static final String TAG = "i0";

	private final Context context;
	private final NotificationManager notificationManager;
	/**
	 * Ids of posted call notifications, each the hash of a call's remote info. Both call builders
	 * add an id only when it is not already listed. cancelCallNotifications reads the list, and
	 * only cancelCallNotification removes entries from it.
	 */
	private List<Integer> callNotificationIds = new ArrayList<>();
	/**
	 * Untagged ids of the per-call missed-call notices, one per missed call, each taken from the
	 * clock. cancelMissedCalls cancels them all but leaves the ids listed. The copy-on-write list
	 * lets that loop run while another thread adds a new id.
	 */
	private CopyOnWriteArrayList<Integer> missedCallIds = new CopyOnWriteArrayList<>();
	/**
	 * Per chat id, the lines shown in that chat's messaging-style notification, oldest first:
	 * message lines and reaction lines alike. The show methods drop the oldest line once ten are
	 * stored. clearChatMessages empties a list but keeps it in the map, so the next message finds
	 * an empty list.
	 */
	private HashMap<Long, CopyOnWriteArrayList<ChatMessageNotification>> chatMessages = new HashMap<>();
	/**
	 * Failed sends per chat id since the count was last removed. showChatFailedNotification uses
	 * it to choose between the one-message and the multiple-message text.
	 */
	private HashMap<Long, Integer> chatFailedCounts = new HashMap<>();
	/**
	 * Per SMS session id, the recent messages listed as inbox lines; showSmsMessageNotification
	 * keeps at most six after each add.
	 */
	private HashMap<String, CopyOnWriteArrayList<SmsMessage>> smsMessages = new HashMap<>();
	/**
	 * SMS send failures per session id, counted by showSmsFailedNotification and dropped by
	 * removeSmsFailedCount.
	 */
	private HashMap<String, Integer> smsFailedCounts = new HashMap<>();
	/**
	 * Legacy SMS lines keyed by the number id; clearMessagesById empties the list for one number.
	 */
	private HashMap<Integer, CopyOnWriteArrayList<app.sms.SmsMessage>> messagesById = new HashMap<>();
	/**
	 * Legacy SMS send failures per number id, counted by showContactSmsFailedNotification and
	 * dropped by removeMessagesForId.
	 */
	private HashMap<Integer, Integer> failedSmsCountsById = new HashMap<>();
	/**
	 * Voicemails per sender id since that sender's count was cleared. Its keys are also the tags
	 * that cancelVoicemails uses when it cancels notification 5.
	 */
	private HashMap<String, Integer> voicemailCounts = new HashMap<>();
	/**
	 * Missed calls per number for showMissedCallNotification. The number is also the tag of that
	 * call's notification (id 12).
	 */
	private HashMap<String, Integer> missedCallCounts = new HashMap<>();
	/**
	 * Per thread id, the same kind of line list as chatMessages, filled by the thread message and
	 * thread reaction methods.
	 */
	private HashMap<String, CopyOnWriteArrayList<ChatMessageNotification>> threadMessages = new HashMap<>();
	/**
	 * Thread send failures per thread id, kept apart from chatFailedCounts so a thread and its
	 * chat count separately.
	 */
	private HashMap<String, Integer> threadFailedCounts = new HashMap<>();

	private NotificationsManager(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// On the first construction in a process, stale voicemail notices and notification 2 are
		// cancelled before any new notification is posted.
		if (!initialized) {
			resetVoicemails();
			cancelOngoingCall();
			initialized = true;
		}
	}

	/**
	 * The context kept by the manager, for the avatar load tasks of app.notify.
	 */
	public static Context getContext(NotificationsManager manager) {
		return manager.context;
	}

	/**
	 * The log tag of the manager, for the avatar targets of app.notify.
	 */
	public static String getTag() {
		return TAG;
	}

	/**
	 * Posts the meeting invitation of meetingEvent once its avatar request has ended; a null
	 * bitmap leaves out the large icon.
	 */
	public static void showMeetingFor(NotificationsManager manager, MeetingEvent meetingEvent, Bitmap bitmap, @Nullable Extension extension) {
		manager.showMeetingNotificationBuilt(meetingEvent, bitmap, extension);
	}

	/**
	 * Lazily creates the single instance. Later calls ignore their context argument and return the
	 * object built with the first one.
	 */
	public static NotificationsManager getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationsManager(context);
		}

		return instance;
	}

	/**
	 * Removes the line whose uid equals id from a chat's stored lines. When nothing is left, the
	 * chat's notifications are cancelled. Otherwise, given latestMessage, the notification is
	 * rebuilt through showChatNotificationAsync with silent set to true. That value arrives as
	 * cancelNotification, so no new line is added and the remaining lines are simply reposted.
	 */
	public void removeChatMessage(@NonNull Chat chat, @NonNull String id, @Nullable ChatMessage2 latestMessage) {
		CopyOnWriteArrayList<ChatMessageNotification> current = this.chatMessages.get(chat.chatId);
		if (current != null) {
			// The loop keeps overwriting remove, so if several lines share the uid, the last one
			// found is the one removed.
			int remove = -1, index = 0;
			for (ChatMessageNotification item : current) {
				if (item.getId().equals(id)) {
					remove = index;
				}
				index++;
			}
			if (remove >= 0) {
				// remove is called with an int position, not with the item. Worked example: lines
				// with uids a, b and c and id b give remove = 1, leaving a and c.
				current.remove(remove);
			}
			if (current.isEmpty()) {
				cancelChatNotifications(chat.sessionId, chat.chatId);
			} else {
				chatMessages.put(chat.chatId, current);
				if (latestMessage != null) {
					showChatNotificationAsync(chat, latestMessage, true);
				}
			}
		}
	}

	/**
	 * The same as removeChatMessage for a thread's lines. The repost goes through
	 * showThreadNotification with cancelThreadNotification set to true. That path also needs the
	 * THREADS feature, an unmuted thread and a sender id, or it shows nothing.
	 */
	public void removeThreadMessage(Chat chat, @NonNull ChatThread thread, @NonNull String id, @Nullable ChatMessage2 latestMessage) {
		CopyOnWriteArrayList<ChatMessageNotification> current = this.threadMessages.get(thread.getId());
		if (current != null) {
			int remove = -1, index = 0;
			for (ChatMessageNotification item : current) {
				if (item.getId().equals(id)) {
					remove = index;
				}
				++index;
			}
			if (remove >= 0) {
				current.remove(remove);
			}
			// An emptied list cancels both the thread's message notice and its failure notice (ids
			// 6 and 7, tag = thread id) on the chat executor.
			if (current.isEmpty()) {
				cancelThreadNotifications(thread.getId());
			} else {
				threadMessages.put(thread.getId(), current);
				if (latestMessage != null) {
					showThreadNotification(chat, latestMessage, thread, true);
				}
			}
		}
	}

	/**
	 * Cancels every id in missedCallIds. The ids stay in the list, so a later call cancels them
	 * again; cancelling an id that is no longer shown has no effect.
	 */
	public void cancelMissedCalls() {
		for (int each : missedCallIds) {
			notificationManager.cancel(each);
		}
	}

	/**
	 * Cancel all the notifications
	 */
	public void cancelAllNotifications() {
		// Clears only what is shown. The stored lines and counters are left as they are, so the
		// next notification for a conversation still lists its earlier lines and counts.
		notificationManager.cancelAll();
	}

	public void clearNotifications() {
		cancelAllNotifications();
	}

	/**
	 * Only empties the chat's stored lines. The posted notification stays until
	 * cancelChatNotifications runs or the user dismisses it.
	 */
	public void clearChatNotification(long chatId) {
		clearChatMessages(chatId);
	}

	/**
	 * Looks up the message's chat (and thread) on the disk executor, loads the peer's avatar for
	 * a one-to-one chat and then posts the send-failure notification (7).
	 */
	public void showFailedMessage(@NonNull ChatMessage2 message) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}
		App.getInstance().getExecutorProvider().diskIO().execute(new AvatarLoadTask(this, message));
	}

	/**
	 * Upload failures take the same path as send failures and add to the same per-chat or
	 * per-thread failure count.
	 */
	public void showUploadFailedNotification(@NonNull ChatMessage2 message) {
		showFailedMessage(message);
	}

	/**
	 * NewChatMessageTask looks up the chat by the message's session id on the disk executor. From
	 * there showChatNotificationAsync runs its mute and sender checks and queues the real work on
	 * the chat executor.
	 */
	public void showNewChatMessage(@NonNull ChatMessage2 messageData) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}
		App.getInstance().getExecutorProvider().diskIO().execute(new NewChatMessageTask(messageData));
	}

	/**
	 * The extension lookup and the avatar load run on the lookups executor. AttentionAvatarTarget
	 * then posts the notice with the number as tag and id 11, with or without the avatar.
	 */
	public void showAttentionEventNotification(String number) {
		Logger.debug(TAG, "showAttentionEventNotification: " + number);
		App.getInstance().getExecutorProvider().lookups().execute(new Runnable() {
			@Override
			public void run() {
				loadAttentionAndNotify(number);
			}
		});
	}

	/**
	 * For a legacy SMS message this posts the send-failure notice, not a new-message notice. The
	 * chain loadContactAndNotify, then loadContactAvatarAndNotify, then LegacySmsAvatarTarget ends
	 * in showContactSmsFailedNotification.
	 */
	public void showContactNotification(app.sms.SmsMessage smsMessage) {
		if (!App.getInstance().profile.isSmsEnabled()) {
			return;
		}

		App.getInstance().getExecutorProvider().diskIO().execute(new Runnable() {
			@Override
			public void run() {
				loadContactAndNotify(smsMessage);
			}
		});
	}

	/**
	 * The cheap checks run on the caller's thread before anything is queued on the chat executor.
	 * Chat switched off in the profile, a group message without a mention while MUTE_GROUP is
	 * granted, or a message with no sender id all return at once. silent becomes
	 * cancelNotification further on, which reposts the stored lines without adding this message.
	 */
	public void showChatNotificationAsync(@NonNull Chat chat, @NonNull ChatMessage2 chatMessage, boolean silent) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}
		// Granting the MUTE_GROUP feature silences group chats. Only messages that mention the
		// user still get through to the notification.
		boolean muteGroup = PermissionChecker.isGranted(MessageType.MUTE_GROUP, App.getInstance().profile.getFeatures());
		if (!chatMessage.mentioned && chat.isGroupChat() && muteGroup) {
			return;
		} else {
			// Without a sender id there is no extension to look up in showChatMessage, so the
			// message could never be shown.
			if (chatMessage.getSenderId() == null) {
				return;
			}
		}

		App.getInstance().getExecutorProvider().chat().execute(new Runnable() {
			@Override
			public void run() {
				showChatMessage(chatMessage, chat, silent);
			}
		});
	}

	/**
	 * Unlike most entry points, this reads the conversation and its extension from the database on
	 * the calling thread. Only the avatar load moves to the images executor. A missing
	 * conversation or a missing extension ends it with no notification.
	 */
	public void showSmsConversation(SmsMessage smsMessage) {
		if (!App.getInstance().profile.isSmsEnabled()) {
			return;
		}

		final SmsConversation smsConversation = App.roomDb.getSmsConversationDao().getConversation(smsMessage.getConversationId());
		if (smsConversation == null) {
			return;
		}
		Extension extension = App.roomDb.getExtensionDao().findById(smsConversation.getExtensionId());
		if (extension == null) {
			return;
		}

		Logger.debug(TAG, "smsConversation: " + smsConversation + ", extension: " + extension);

		// loadSmsAvatarAndNotify starts a Glide load whose target posts the inbox notification,
		// with the avatar if it loads and without it if it fails.
		App.getInstance().getExecutorProvider().images().execute(new Runnable() {
			@Override
			public void run() {
				loadSmsAvatarAndNotify(smsConversation, extension, smsMessage);
			}
		});
	}

	/**
	 * Same as showGroupEvent.
	 */
	public void showGroupEventNotification(Chat chat, String message, long timestamp, boolean isGroupMessage, Extension extension) {
		showGroupEvent(chat, message, timestamp, isGroupMessage, extension);
	}

	/**
	 * On the chat executor, posts the event text as an extra line of the chat's messaging
	 * notification; createChatNotificationIntent builds that line.
	 */
	public void showGroupEvent(Chat chat, String message, long timestamp, boolean isGroupMessage, Extension extension) {
		App.getInstance().getExecutorProvider().chat().execute(new Runnable() {
			@Override
			public void run() {
				createChatNotificationIntent(chat, isGroupMessage, extension, message);
			}
		});
	}

	/**
	 * Dropping the count means the next failure in this session shows the one-message text again.
	 */
	public void removeSmsFailedCount(String conversationId) {
		if (!App.getInstance().profile.isSmsEnabled()) {
			return;
		}

		smsFailedCounts.remove(conversationId);
	}

	/**
	 * Resets the chat's failure counter, so the next failure starts again at 1.
	 */
	public void removeChatFailedCount(long chatId) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		chatFailedCounts.remove(chatId);
	}

	/**
	 * Drops the legacy failure count for the number id. The stored lines are emptied separately by
	 * clearMessagesById.
	 */
	public void removeMessagesForId(int messageId) {
		if (!App.getInstance().profile.isSmsEnabled()) {
			return;
		}

		failedSmsCountsById.remove(messageId);
	}

	/**
	 * Channels exist only from Android 8 on. Below that, NotificationCompat ignores the channel
	 * ids passed to the builders, so nothing needs to be created.
	 */
	public void createChannelsIfNeeded() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannels();
		} else {
			Logger.debug(TAG, "Creating notification channels is for Oreo and up");
		}
	}

	/**
	 * On Android 12 and up the platform CallStyle builder is used. The exception is Android 14 and
	 * up when the app may not use full-screen intents; there the legacy builder with plain answer
	 * and decline actions is used. Releases below Android 12 always use the legacy builder.
	 */
	public void showCallNotification(CallInfo callInfo) {
		Logger.debug(TAG, "showCallNotif");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !notificationManager.canUseFullScreenIntent()) {
			showCallNotificationLegacy(callInfo);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			showCallNotificationWithStyle(callInfo);
		} else {
			showCallNotificationLegacy(callInfo);
		}
	}

	/**
	 * The lookup and the avatar load run on the misc executor, and MeetingAvatarTarget posts the
	 * invitation once Glide finishes, whether the load succeeded or not.
	 */
	public void showMeetingNotificationAsync(MeetingEvent meetingEvent) {
		App.getInstance().getExecutorProvider().misc().execute(new Runnable() {
			@Override
			public void run() {
				loadAndShowMeeting(meetingEvent);
			}
		});
	}

	private void loadAndShowMeeting(MeetingEvent meetingEvent) {
		// An invitation needs a sender number, to look up the extension, and a meeting id, which
		// becomes both the notification id and the target of the tap intent.
		if (TextUtils.isEmpty(meetingEvent.getFrom())) {
			return;
		}
		if (TextUtils.isEmpty(meetingEvent.getMeetingId())) {
			return;
		}

		// A sender with no extension row still gets an invitation: the title falls back to the
		// unknown label and the avatar to the placeholder.
		Extension extension = App.roomDb.getExtensionDao().findByNumber(meetingEvent.getFrom());

		RequestBuilder<Bitmap> bitmapFuture = Glide.with(App.getInstance().getApplicationContext()).asBitmap();

		// When the extension has no avatar, the bundled placeholder drawable is loaded instead, so
		// the target is always called and the invitation is always posted.
		if (extension != null && !TextUtils.isEmpty(extension.getAvatar())) {
			bitmapFuture = bitmapFuture.load(AppUtils.getAvatarUrl(extension.getAvatar()));
		} else {
			bitmapFuture = bitmapFuture.load(Integer.valueOf(R.drawable.ic_avatar));
		}

		bitmapFuture.into(new MeetingAvatarTarget(meetingEvent, extension));
	}

	/**
	 * Builds the invitation text from the start time, the sender's extension name and the
	 * meeting's title and description. The tap opens the main screen on this meeting.
	 */
	private void showMeetingNotificationBuilt(MeetingEvent meetingEvent, Bitmap bitmap, @Nullable Extension extension) {
		TimeUtils timeUtils = new TimeUtils();
		Date meetingEventDateTime = null;
		// The start time is parsed as UTC in the form yyyy-MM-dd HH:mm:ss. A missing start time,
		// or a parse that yields null, leaves the time shown as 00:00.
		if (!TextUtils.isEmpty(meetingEvent.getStartTime())) {
			meetingEventDateTime = timeUtils.parse(meetingEvent.getStartTime(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
		}

		String pattern = "00:00";
		if (meetingEventDateTime != null) {
			pattern = timeUtils.getHours(meetingEventDateTime) + ":" + timeUtils.getMinutes(meetingEventDateTime);
		}

		// Sender and title both fall back to the same unknown label when the extension's name or
		// the meeting's title is empty.
		String fromUser = App.getInstance().getApplicationContext().getString(R.string.unknown);
		if (extension != null && !TextUtils.isEmpty(extension.getName())) {
			fromUser = extension.getName();
		}

		String name = App.getInstance().getApplicationContext().getString(R.string.unknown);
		if (!TextUtils.isEmpty(meetingEvent.getTitle())) {
			name = meetingEvent.getTitle();
		}

		// The request code is the current time in milliseconds cast to an int. Each posting
		// therefore gets its own PendingIntent, and FLAG_CANCEL_CURRENT only replaces one that has
		// the same code. Most PendingIntents below use this same pattern.
		PendingIntent meetingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), MainActivity.createMeetingIntent(context, meetingEvent.getMeetingId()), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_MEETING_PLAYBACK")
				.setSmallIcon(getNotificationIcon())
				.setContentTitle(name)
				.setContentText(context.getString(R.string.meeting_invitation))
				.setLargeIcon(bitmap)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setOnlyAlertOnce(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.meeting_notification, pattern, fromUser, meetingEvent.getDescription())))
				.setContentIntent(meetingIntent)
				.setAutoCancel(true)
				.setPriority(NotificationCompat.PRIORITY_DEFAULT);

		// The untagged id is the meeting id's hash. A repeated invitation for the same meeting
		// replaces the earlier one, and cancelNotificationDeferred finds it by hashing the same
		// id.
		notificationManager.notify(meetingEvent.getMeetingId().hashCode(), builder.build());
	}

	/**
	 * Reports a feedback upload result; tapping it opens the feedback part of the settings screen.
	 */
	public void showFeedbackNotification(String message) {
		PendingIntent settingsIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), SettingsActivity.newFeedbackIntent(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_UPLOAD_FEEDBACK")
				.setContentTitle(context.getString(R.string.feedback_upload))
				.setContentText(message)
				.setSmallIcon(getNotificationIcon())
				.setContentIntent(settingsIntent)
				.setAutoCancel(true);


		Logger.debug(TAG, "Show feedback notification");

		// The fixed tag and id mean each new feedback status replaces the previous one rather than
		// stacking.
		notificationManager.notify("FEEDBACK_TAG", 10, builder.build());
	}

	/**
	 * Empties the session's stored SMS lines and removes its new-message notification (tag =
	 * session id, id 8). The failure notification (id 9) is left in place.
	 */
	public void cancelSmsGroup(@NonNull String conversationId) {
		clearSmsMessages(conversationId);
		notificationManager.cancel(conversationId, 8);
	}

	/**
	 * On the SMS executor, clears the lines and the failure count and removes both notices, ids 8
	 * and 9, for the session.
	 */
	public void cancelSmsNotifications(String conversationId) {
		if (!App.getInstance().profile.isSmsEnabled()) {
			return;
		}

		App.getInstance().getExecutorProvider().sms().execute(new Runnable() {
			@Override
			public void run() {
				cancelSmsNotificationsSync(conversationId);
			}
		});
	}

	private void cancelSmsNotificationsSync(String conversationId) {
		cancelSmsGroup(conversationId);
		removeSmsFailedCount(conversationId);
		notificationManager.cancel(conversationId, 9);
	}

	/**
	 * Legacy SMS notices are tagged with the session id, while the stored lines and failure counts
	 * are keyed by the number id, so the caller must pass both.
	 */
	public void cancelLegacySmsNotifications(String sessionId, int numberId) {
		if (!App.getInstance().profile.isSmsEnabled()) {
			return;
		}

		App.getInstance().getExecutorProvider().diskIO().execute(new Runnable() {
			@Override
			public void run() {
				cancelLegacySmsNotificationsSync(numberId, sessionId);
			}
		});
	}

	/**
	 * Clears the number's stored lines and failure count first, then cancels the new-message and
	 * failure notices (8 and 9) tagged with the session.
	 */
	private void cancelLegacySmsNotificationsSync(int numberId, String sessionId) {
		clearMessagesById(numberId);
		removeMessagesForId(numberId);
		notificationManager.cancel(sessionId, 8);
		notificationManager.cancel(sessionId, 9);
	}

	/**
	 * Cancel a call info notification.
	 */
	public void cancelCallNotification(String callId) {
		// Cancels the untagged notification whose id is the call id's hash.
		notificationManager.cancel(callId.hashCode());
		// The Integer box makes this List.remove(Object), removing the value. Passing the int
		// itself would call remove(int index) and remove by position instead.
		callNotificationIds.remove(Integer.valueOf(callId.hashCode()));
	}

	/**
	 * The list is not emptied here, so ids of ended calls stay listed and are cancelled again on
	 * the next call.
	 */
	public void cancelCallNotifications() {
		for (int notificationId : callNotificationIds) {
			notificationManager.cancel(notificationId);
		}
	}

	/**
	 * Cancel a missed call info notification.
	 */
	public void cancelMissedCallNotification(String callId) {
		// On the misc executor, cancels an untagged notification whose id is callId's hash. The
		// tagged missed-call notices (id 12) are removed by removeMissedCallNotification instead.
		App.getInstance().getExecutorProvider().misc().execute(new Runnable() {
			@Override
			public void run() {
				cancelNotificationByHash(callId);
			}
		});
	}

	/**
	 * An untagged cancel. It only matches notifications posted with the key's String.hashCode as
	 * id and no tag, such as the meeting invitations.
	 */
	private void cancelNotificationByHash(String key) {
		notificationManager.cancel(key.hashCode());
	}

	public void cancelById(int notificationId) {
		notificationManager.cancel(notificationId);
	}

	/**
	 * Same as cancelById.
	 */
	public void cancel(int notificationId) {
		cancelById(notificationId);
	}

	/**
	 * Cancels the meeting invitation, whose id is the meeting id's hash, on the misc executor.
	 */
	public void cancelNotificationDeferred(String meetingId) {
		App.getInstance().getExecutorProvider().misc().execute(new Runnable() {
			@Override
			public void run() {
				cancelNotificationByHash(meetingId);
			}
		});
	}

	/**
	 * Clears the cached lines and the failure count of a legacy SMS number, and cancels its
	 * notifications (8 and 9), which are tagged with the number.
	 */
	public void cancelSmsNotification(String number, int notificationId) {
		cancelLegacySmsNotifications(number, notificationId);
	}

	/**
	 * Cancels the untagged notification with id 2. The constructor calls this once per process.
	 */
	public final void cancelOngoingCall() {
		notificationManager.cancel(2);
	}

	/**
	 * Counts legacy send failures per number id and posts one notice per session (tag = session
	 * id, id 9), so each new failure replaces the previous notice in place. Tapping opens the
	 * legacy SMS screen for the session.
	 */
	public void showContactSmsFailedNotification(app.sms.SmsMessage message, LegacySmsConversation legacySmsConversation, Bitmap icon) {
		if (!App.getInstance().profile.isSmsEnabled()) {
			return;
		}

		// Worked example: no entry reads as 0, the pre-increment stores 1 and the one-message text
		// is shown. The next failure stores 2 and switches to the multiple-message text, until
		// removeMessagesForId drops the count.
		Integer count = failedSmsCountsById.get(legacySmsConversation.getNumberId());
		if (count == null) {
			count = 0;
		}

		failedSmsCountsById.put(legacySmsConversation.getNumberId(), ++count);

		String title;
		if (count == 1) {
			title = App.getInstance().getString(R.string.sms_failed_to_send_one_notif, legacySmsConversation.getName());
		} else {
			title = App.getInstance().getString(R.string.sms_failed_to_send_multiple_notif, legacySmsConversation.getName());
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_SMS_NOTIFS")
				.setSmallIcon(R.drawable.ic_message_black_24dp)
				.setContentTitle(App.getInstance().getString(R.string.app_name))
				.setContentText(title)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setAutoCancel(true)
				.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
				.setWhen(message.getTimestamp())
				.setContentIntent(createSmsOldIntent(legacySmsConversation.getSessionId()))
				.setDeleteIntent(createSmsFailedClearIntentById(legacySmsConversation.getNumberId()));

		if (icon != null) {
			builder.setLargeIcon(icon);
		}

		// This tag and id pair is the one cancelLegacySmsNotifications cancels as 9 for the same
		// session.
		notificationManager.notify(legacySmsConversation.getSessionId(), 9, builder.build());
	}

	/**
	 * A generic new-chat notice with no conversation content, posted under tag STATIC and id 6.
	 * Its delete intent sends notification_clear without a chat id.
	 */
	public void showStaticChatNotification() {
		PendingIntent appIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), MainActivity.createChatsIntent(context), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Intent broadcastIntent = new Intent(context, NotificationBroadcastReceiver.class);
		broadcastIntent.setAction("notification_clear");

		PendingIntent deleteIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_CHAT_NOTIFS")
				.setSmallIcon(getNotificationIcon())
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setContentIntent(appIntent)
				.setDeleteIntent(deleteIntent)
				.setContentText(context.getString(R.string.you_have_new_chat_event));

		// The STATIC tag keeps it apart from the per-chat notices, which share id 6 but are tagged
		// with a session id.
		notificationManager.notify("STATIC", 6, builder.build());
	}

	/**
	 * Empties the list in place instead of removing the key. A later message then finds an empty
	 * list, so the duplicate check and the ten-line trim start again from nothing.
	 */
	public void clearChatMessages(long chatId) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		CopyOnWriteArrayList<ChatMessageNotification> messages = chatMessages.get(chatId);
		if (messages != null) {
			messages.clear();
		}
	}

	/**
	 * The thread version of clearChatMessages; it also keeps the emptied list in the map.
	 */
	public void clearThreadMessages(String threadId) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		CopyOnWriteArrayList<ChatMessageNotification> messages = threadMessages.get(threadId);
		if (messages != null) {
			messages.clear();
		}
	}

	public void removeThreadFailedCount(String threadId) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		threadFailedCounts.remove(threadId);
	}

	/**
	 * Same notice as showStaticChatNotification. Because it uses the same tag and id, the two
	 * replace each other; the only difference is the thread_notification_clear delete action.
	 */
	public void showStaticThreadNotification() {
		PendingIntent appIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), MainActivity.createChatsIntent(context), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Intent broadcastIntent = new Intent(context, NotificationBroadcastReceiver.class);
		broadcastIntent.setAction("thread_notification_clear");

		PendingIntent deleteIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_CHAT_NOTIFS")
				.setSmallIcon(getNotificationIcon())
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setContentIntent(appIntent)
				.setDeleteIntent(deleteIntent)
				.setContentText(context.getString(R.string.you_have_new_chat_event));

		notificationManager.notify("STATIC", 6, builder.build());
	}

	/**
	 * chatId is the session id string used as the notification tag, and intChatId is the key of
	 * the line and failure maps. On the chat executor, both maps are reset and both the message
	 * notice (6) and the failure notice (7) are cancelled.
	 */
	public void cancelChatNotifications(String chatId, long intChatId) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		App.getInstance().getExecutorProvider().chat().execute(new Runnable() {
			@Override
			public void run() {
				clearChatMessages(intChatId);
				removeChatFailedCount(intChatId);
				notificationManager.cancel(chatId, 6);
				notificationManager.cancel(chatId, 7);
			}
		});
	}

	/**
	 * The thread id serves as both the map key and the notification tag, so one id is enough here.
	 */
	public void cancelThreadNotifications(String threadId) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		App.getInstance().getExecutorProvider().chat().execute(new Runnable() {
			@Override
			public void run() {
				clearThreadMessages(threadId);
				removeThreadFailedCount(threadId);
				notificationManager.cancel(threadId, 6);
				notificationManager.cancel(threadId, 7);
			}
		});
	}

	/**
	 * Keeps one failure counter per chat when chatThread is null and one per thread otherwise. The
	 * notice is posted as id 7, tagged with the message's session id or thread id, so each new
	 * failure replaces the last one. conversationName only fills the text, and iconBitmap is
	 * optional.
	 */
	public void showChatFailedNotification(@NonNull Chat chat, @NonNull ChatMessage2 messageData, @Nullable ChatThread chatThread, @Nullable String conversationName, @Nullable Bitmap iconBitmap) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		// Worked numbers: a missing or zero count becomes 1 and picks the one-message text. A
		// stored 1 becomes 2 and a stored 2 becomes 3, and both pick the multiple-message text.
		Integer count = null;
		if (chatThread == null) {
			count = chatFailedCounts.get(chat.chatId);
		} else {
			count = threadFailedCounts.get(chatThread.getId());
		}

		if (count == null) {
			count = 0;
		}

		if (count == 0) {
			count = 1;
			if (chatThread == null) {
				chatFailedCounts.put(chat.chatId, count);
			} else {
				threadFailedCounts.put(chatThread.getId(), count);
			}
		} else {
			if (chatThread == null) {
				chatFailedCounts.put(chat.chatId, ++count);
			} else {
				threadFailedCounts.put(chatThread.getId(), ++count);
			}
		}

		String title;
		if (count == 1) {
			title = App.getInstance().getString(R.string.chat_failed_to_send_one_notif, conversationName);
		} else {
			title = App.getInstance().getString(R.string.chat_failed_to_send_multiple_notif, conversationName);
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_CHAT_NOTIFS")
				.setSmallIcon(R.drawable.ic_message_black_24dp)
				.setContentTitle(App.getInstance().getString(R.string.app_name))
				.setContentText(title)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setAutoCancel(true)
				.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
				.setWhen(messageData.sentTimestamp / 1000000);

		// Without a thread, tapping opens the chat and dismissing clears the chat's count. With a
		// thread, tapping opens the thread screen and dismissing clears the thread's count.
		if (chatThread == null) {
			builder.setContentIntent(createChatContentIntent(chat.chatId));
			builder.setDeleteIntent(createChatFailedClearIntent(chat.chatId));
		} else {
			builder.setContentIntent(createThreadIntent(chat.chatId, chatThread));
			builder.setDeleteIntent(createThreadFailedClearIntent(chatThread.getId()));
		}

		if (iconBitmap != null) {
			builder.setLargeIcon(iconBitmap);
		}
		// The tag has to match what cancelChatNotifications or cancelThreadNotifications pass for
		// id 7, or this notice outlives the cancel.
		if (chatThread == null) {
			notificationManager.notify(messageData.sessionId, 7, builder.build());
		} else {
			notificationManager.notify(messageData.threadId, 7, builder.build());
		}
	}

	/**
	 * The thread counterpart of showChatNotificationAsync. It returns early when chat is off, the
	 * THREADS feature is not granted, the thread is muted or the message has no sender; otherwise
	 * showThreadMessage runs on the chat executor.
	 */
	public void showThreadNotification(Chat chat, ChatMessage2 messageData, ChatThread chatThread, boolean cancelThreadNotification) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		// Threads are a feature flag in the profile; without it, thread messages raise no
		// notification at all.
		boolean notAvailable = !PermissionChecker.isGranted(MessageType.THREADS, App.getInstance().profile.getFeatures());
		if (notAvailable) {
			return;
		}

		if (chatThread.isMuted()) {
			return;
		}

		if (messageData.getSenderId() == null) {
			return;
		}

		App.getInstance().getExecutorProvider().chat().execute(new Runnable() {
			@Override
			public void run() {
				showThreadMessage(messageData, chat, chatThread, cancelThreadNotification);
			}
		});
	}

	/**
	 * The same flow as showChatMessageNotification, but keyed by thread id in threadMessages and
	 * titled with the chat title followed by (#thread name). It is always a group conversation,
	 * tagged with the thread id and has no shortcut id. The feature and mute checks run again
	 * here, so a direct call is filtered the same way.
	 */
	public void showThreadMessageNotification(final Chat chat, final ChatThread chatThread, final ChatMessage2 messagedata, final String senderKey, String senderName, final Bitmap iconBitmap, final Boolean cancelNotification) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		boolean notAvailable = !PermissionChecker.isGranted(MessageType.THREADS, App.getInstance().profile.getFeatures());
		if (notAvailable) {
			return;
		}

		if (chatThread.isMuted()) {
			return;
		}

		String message = "";

		// For file messages the JSON body is parsed, and the body of the passed message is
		// overwritten with a readable file description. The caller's ChatMessage2 object is
		// changed too. Voice messages get a fixed label the same way.
		if ("file".equals(messagedata.type) && messagedata.body != null) {
			try {
				FileUploadResponse fileUploadResponse = App.getInstance().jsonMapper.fromJson(messagedata.body, FileUploadResponse.class);
				if (fileUploadResponse != null) {
					String defaultMessage = context.getString(R.string.file_message);
					message = fileUploadResponse.getFileName() != null ? ChatWithRelations.describeFile(fileUploadResponse.getFileName()) : defaultMessage;
					messagedata.body = message;
				}
			} catch (com.google.gson.JsonSyntaxException e) {
				message = context.getString(R.string.unknown_message_type);
				messagedata.body = message;
			}
		} else if ("voice".equals(messagedata.type)) {
			message = context.getString(R.string.voice_message);
			messagedata.body = message;
		}

		// The key is the sender's jid. The reaction methods compare it to find and replace this
		// sender's earlier reaction line.
		androidx.core.app.Person.Builder sender = new androidx.core.app.Person.Builder().setKey(senderKey).setName(senderName);

		if (iconBitmap != null) {
			sender.setIcon(IconCompat.createWithBitmap(iconBitmap));
		}

		final androidx.core.app.Person senderPerson = sender.build();

		// The first line for a thread creates and registers its list. For an existing list, a
		// message whose uid is already stored returns without reposting, unless cancelNotification
		// is set, in which case the check does nothing.
		CopyOnWriteArrayList<ChatMessageNotification> messages = threadMessages.get(chatThread.getId());
		if (messages == null) {
			messages = new CopyOnWriteArrayList<>();
			threadMessages.put(chatThread.getId(), messages);
		} else {
			for (final ChatMessageNotification item : messages) {
				if (!cancelNotification) {
					if (item.getId().equals(messagedata.uid)) {
						return;
					}
				}
			}
			// At 10 or more lines the oldest one is dropped before the add, so the list never
			// grows past ten: at 10 lines, one removal and one add keep it at 10.
			if (messages.size() > 9) {
				messages.remove(0);
			}
		}

		// With cancelNotification set, nothing is added and the stored lines are only reposted;
		// removeThreadMessage relies on this to refresh the notice.
		if (!cancelNotification) {
			String originalMessage = messagedata.getDisplayBody().toString();
			// Messages that mention the user get a fixed emoji and a space in front of their
			// display text.
			String messageValue = messagedata.mentioned ? "\uD83D\uDD14 " + originalMessage : originalMessage;
			messages.add(new ChatMessageNotification(messagedata.uid, messageValue, messagedata.sentTimestamp, senderPerson, false));
		}

		// The style's own user is the sender, but every stored line carries its own Person, so
		// older lines keep their original senders.
		final NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle(senderPerson)
				.setConversationTitle(chat.getTitle() + " " + "(#" + chatThread.getName() + ")")
				.setGroupConversation(true);

		for (final ChatMessageNotification item : messages) {
			NotificationCompat.MessagingStyle.Message styleMessage = new NotificationCompat.MessagingStyle.Message(item.getText(), item.getTimestamp(), item.getPerson());
			messagingStyle.addMessage(styleMessage);
		}

		// The reply action asks for inline text under the key KEY_REPLY_CHAT_NOTIFICATION. The
		// text is delivered in the broadcast built by createReplyIntent, and the system may offer
		// generated replies.
		final String replyLabel = context.getString(R.string.type_message);
		RemoteInput remoteInput = new RemoteInput.Builder("KEY_REPLY_CHAT_NOTIFICATION").setLabel(replyLabel).build();
		String actionLabel = context.getString(R.string.reply);
		// Icon 0 means the action shows no icon of its own.
		NotificationCompat.Action action = new NotificationCompat.Action.Builder(0, actionLabel, createReplyIntent(chat, chatThread)).addRemoteInput(remoteInput).setAllowGeneratedReplies(true).build();

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_CHAT_NOTIFS")
				.setSmallIcon(getNotificationIcon())
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setContentIntent(createThreadIntent(chat.chatId, chatThread))
				.setDeleteIntent(createThreadClearIntent(chatThread.getId()))
				.addAction(action)
				.setStyle(messagingStyle);
		// Tag = thread id with id 6, so each repost replaces the thread's notice, and
		// cancelThreadNotifications cancels the same pair.
		notificationManager.notify(chatThread.getId(), 6, builder.build());
	}

	/**
	 * Adds, replaces or removes reaction lines in a thread's notice and reposts it. A non-delete
	 * reaction first drops every reaction line whose id equals messagedata.uid, then drops this
	 * sender's earlier line for the reacted message, and then appends the new line.
	 */
	public void showThreadReaction(final Chat chat, final ChatThread chatThread, final ChatMessage2 messagedata, final String senderKey, String senderName, final Bitmap iconBitmap, final ChatMessageReaction reaction) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		if (chatThread.isMuted()) {
			return;
		}

		androidx.core.app.Person.Builder sender = new androidx.core.app.Person.Builder().setKey(senderKey).setName(senderName);

		if (iconBitmap != null) {
			sender.setIcon(IconCompat.createWithBitmap(iconBitmap));
		}

		final androidx.core.app.Person senderPerson = sender.build();

		CopyOnWriteArrayList<ChatMessageNotification> messages = threadMessages.get(chatThread.getId());
		if (messages == null) {
			messages = new CopyOnWriteArrayList<>();
			threadMessages.put(chatThread.getId(), messages);
		}

		// Removing a reaction drops the last stored reaction whose id is the reacted message id
		// and whose Person key equals the sender's (both non-null). If that leaves nothing, the
		// whole thread notification is cancelled instead of reposted.
		if (app.util.ChatMessageReaction.ReactionType.Companion.fromCode(reaction.getReactionStatus()) == app.util.ChatMessageReaction.ReactionType.DELETE) {
			int index = -1;
			for (int j = 0; j < messages.size(); j++) {
				ChatMessageNotification item = messages.get(j);
				if (item.isReaction()) {
					if (item.getId().equals(reaction.getMessageId())) {
						if (item.getPerson().getKey() != null && senderPerson.getKey() != null) {
							if (item.getPerson().getKey().equals(senderPerson.getKey())) {
								index = j;
							}
						}
					}
				}
			}

			if (index != -1) {
				messages.remove(index);
			}
			if (messages.isEmpty()) {
				cancelThreadNotifications(chatThread.getId());
				return;
			}
		} else {
			// Collects the positions first and removes them afterwards, because removing inside
			// the scan would shift the positions still being checked.
			List<Integer> indexesToRemove = new ArrayList<>();

			for (int index = 0; index < messages.size(); index++) {
				ChatMessageNotification item = messages.get(index);
				if (item.isReaction()) {
					if (item.getId().equals(messagedata.uid)) {
						indexesToRemove.add(index);
					}
				}
			}
			// Positions are removed from the highest down: matches at 2 and 5 remove 5 first, so 2
			// still points at the right line. The trim of the oldest line only happens when
			// nothing matched, so a full list of 10 is back at 10 after the append.
			if (indexesToRemove.size() > 0) {
				for (int k = indexesToRemove.size() - 1; k >= 0; k--) {
					messages.remove(indexesToRemove.get(k).intValue());
				}
			} else if (messages.size() > 9) {
				messages.remove(0);
			}

			String reacted = context.getString(R.string.reacted);
			// A reaction code that maps to a known type appends that type's emoji to the reacted
			// label; an unknown code leaves the bare label.
			reacted = ReactionsView.ReactionType.Companion.fromCode(reaction.getReaction()) != null ? reacted + " " + ReactionsView.ReactionType.Companion.fromCode(reaction.getReaction()).getEmoji() : reacted;

			String reactionText = context.getString(R.string.reaction_notification, reacted);

			// The reaction line takes the reacted message's id and is flagged as a reaction, which
			// is what both the delete lookup and the replace lookup match on.
			ChatMessageNotification reactionMessage = new ChatMessageNotification(reaction.getMessageId(), reactionText, reaction.getTimestamp(), senderPerson, true);

			// A sender keeps at most one reaction line per message: an earlier one from the same
			// Person key is removed before the new one is appended.
			int index = -1;
			for (int j = 0; j < messages.size(); j++) {
				ChatMessageNotification item = messages.get(j);
				if (item.isReaction()) {
					if (item.getId().equals(reactionMessage.getId())) {
						if (item.getPerson().getKey() != null && senderPerson.getKey() != null) {
							if (item.getPerson().getKey().equals(senderPerson.getKey())) {
								index = j;
							}
						}
					}
				}
			}

			if (index != -1) {
				messages.remove(index);
			}

			messages.add(reactionMessage);
		}

		// The same style, title and reply action as showThreadMessageNotification, so a reaction
		// repost looks like the message notice it replaces.
		final NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle(senderPerson)
				.setConversationTitle(chat.getTitle() + " " + "(#" + chatThread.getName() + ")")
				.setGroupConversation(true);

		for (final ChatMessageNotification item : messages) {
			NotificationCompat.MessagingStyle.Message styleMessage = new NotificationCompat.MessagingStyle.Message(item.getText(), item.getTimestamp(), item.getPerson());
			messagingStyle.addMessage(styleMessage);
		}

		final String replyLabel = context.getString(R.string.type_message);
		RemoteInput remoteInput = new RemoteInput.Builder("KEY_REPLY_CHAT_NOTIFICATION").setLabel(replyLabel).build();
		String actionLabel = context.getString(R.string.reply);
		NotificationCompat.Action action = new NotificationCompat.Action.Builder(0, actionLabel, createReplyIntent(chat, chatThread)).addRemoteInput(remoteInput).setAllowGeneratedReplies(true).build();

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_CHAT_NOTIFS")
				.setSmallIcon(getNotificationIcon())
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setContentIntent(createThreadIntent(chat.chatId, chatThread))
				.setDeleteIntent(createThreadClearIntent(chatThread.getId()))
				.addAction(action)
				.setStyle(messagingStyle);
		notificationManager.notify(chatThread.getId(), 6, builder.build());
	}

	/**
	 * Adds one message line, or none when cancelNotification is set, to the chat's stored lines
	 * and reposts the messaging notice with tag chat.sessionId and id 6. Before that it repeats
	 * the chat-off and group-mute checks and pushes a conversation shortcut for the chat. The
	 * builder then links to that shortcut by id.
	 */
	public void showChatMessageNotification(final Chat chat, final ChatMessage2 messagedata, final String senderKey, String senderName, final Bitmap iconBitmap, final Boolean cancelNotification) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		// A group message without a mention is dropped while MUTE_GROUP is granted, even when this
		// method is called directly rather than through showChatNotificationAsync.
		boolean muteGroup = PermissionChecker.isGranted(MessageType.MUTE_GROUP, App.getInstance().profile.getFeatures());

		if (!messagedata.mentioned && chat.isGroupChat() && muteGroup) {
			return;
		}

		// A failed shortcut push is logged and ignored, so the notification is still posted.
		try {
			App.getInstance().sessionController.getShortcutsUtils().pushChatShortcut(chat, App.roomDb.getExtensionDao(), App.roomDb.getParticipantDao(), App.roomDb.getGroupChatIconDao());
		} catch (Exception e) {
			Logger.debug(TAG, "Failed to update shortcut");
			e.printStackTrace();
		}

		String message = "";

		// As in the thread method, file and voice bodies are rewritten in the passed message
		// object itself before the line text is taken.
		if ("file".equals(messagedata.type) && messagedata.body != null) {
			try {
				FileUploadResponse fileUploadResponse = App.getInstance().jsonMapper.fromJson(messagedata.body, FileUploadResponse.class);
				if (fileUploadResponse != null) {
					String defaultMessage = context.getString(R.string.file_message);
					message = fileUploadResponse.getFileName() != null ? ChatWithRelations.describeFile(fileUploadResponse.getFileName()) : defaultMessage;
					messagedata.body = message;
				}
			} catch (com.google.gson.JsonSyntaxException e) {
				message = context.getString(R.string.unknown_message_type);
				messagedata.body = message;
			}
		} else if ("voice".equals(messagedata.type)) {
			message = context.getString(R.string.voice_message);
			messagedata.body = message;
		}

		androidx.core.app.Person.Builder sender = new androidx.core.app.Person.Builder().setKey(senderKey).setName(senderName);

		if (iconBitmap != null) {
			sender.setIcon(IconCompat.createWithBitmap(iconBitmap));
		}

		final androidx.core.app.Person senderPerson = sender.build();

		// A new chat gets a fresh list in the map. An existing list rejects a uid it already
		// holds, unless cancelNotification is set, and drops its oldest line at 10 or more, so it
		// never holds more than ten lines.
		CopyOnWriteArrayList<ChatMessageNotification> messages = chatMessages.get(chat.chatId);
		if (messages == null) {
			messages = new CopyOnWriteArrayList<>();
			chatMessages.put(chat.chatId, messages);
		} else {
			for (final ChatMessageNotification item : messages) {
				if (!cancelNotification) {
					if (item.getId().equals(messagedata.uid)) {
						return;
					}
				}
			}
			if (messages.size() > 9) {
				messages.remove(0);
			}
		}

		// With cancelNotification set, the stored lines are reposted unchanged. removeChatMessage
		// uses this after it removes a line.
		if (!cancelNotification) {
			String originalMessage = messagedata.getDisplayBody().toString();
			String messageValue = messagedata.mentioned ? "\uD83D\uDD14 " + originalMessage : originalMessage;
			messages.add(new ChatMessageNotification(messagedata.uid, messageValue, messagedata.sentTimestamp, senderPerson, false));
		}

		// The notice is marked as a group conversation only when chat.type is exactly group_chat,
		// which makes the platform show sender names on each line.
		final NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle(senderPerson)
				.setConversationTitle(chat.getTitle())
				.setGroupConversation(chat.type.equals("group_chat"));

		for (final ChatMessageNotification item : messages) {
			NotificationCompat.MessagingStyle.Message styleMessage = new NotificationCompat.MessagingStyle.Message(item.getText(), item.getTimestamp(), item.getPerson());
			messagingStyle.addMessage(styleMessage);
		}
		final String replyLabel = context.getString(R.string.type_message);
		RemoteInput remoteInput = new RemoteInput.Builder("KEY_REPLY_CHAT_NOTIFICATION").setLabel(replyLabel).build();
		String actionLabel = context.getString(R.string.reply);
		NotificationCompat.Action action = new NotificationCompat.Action.Builder(0, actionLabel, createReplyIntent(chat, null)).addRemoteInput(remoteInput).setAllowGeneratedReplies(true).build();

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_CHAT_NOTIFS")
				.setSmallIcon(getNotificationIcon())
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setContentIntent(createChatContentIntent(chat.chatId))
				.setDeleteIntent(createChatClearIntent(chat.chatId))
				.addAction(action)
				.setShortcutId(String.valueOf(chat.chatId))
				.setStyle(messagingStyle);
		// Tag chat.sessionId with id 6 is the pair that cancelChatNotifications cancels and that
		// showGroupChatNotification also posts to.
		notificationManager.notify(chat.sessionId, 6, builder.build());
	}


	/**
	 * The chat counterpart of showThreadReaction, with the same delete, replace and trim rules on
	 * chatMessages. Group chats are skipped whenever MUTE_GROUP is granted, with no exception for
	 * mentions.
	 */
	public void showReaction(@NonNull Chat chat, final ChatMessage2 messagedata, final String senderKey, String senderName, final Bitmap iconBitmap, final ChatMessageReaction reaction) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		boolean muteGroup = PermissionChecker.isGranted(MessageType.MUTE_GROUP, App.getInstance().profile.getFeatures());
		if (chat.isGroupChat() && muteGroup) {
			return;
		}

		androidx.core.app.Person.Builder sender = new androidx.core.app.Person.Builder().setKey(senderKey).setName(senderName);

		if (iconBitmap != null) {
			sender.setIcon(IconCompat.createWithBitmap(iconBitmap));
		}

		final androidx.core.app.Person senderPerson = sender.build();

		CopyOnWriteArrayList<ChatMessageNotification> messages = chatMessages.get(chat.chatId);
		if (messages == null) {
			messages = new CopyOnWriteArrayList<>();
			chatMessages.put(chat.chatId, messages);
		}

		// A delete removes the last stored reaction line whose id is the reacted message id and
		// whose sender key equals this sender's, with both keys non-null. Other lines are left
		// alone.
		if (app.util.ChatMessageReaction.ReactionType.Companion.fromCode(reaction.getReactionStatus()) == app.util.ChatMessageReaction.ReactionType.DELETE) {
			int index = -1;
			for (int j = 0; j < messages.size(); j++) {
				ChatMessageNotification item = messages.get(j);
				if (item.isReaction()) {
					if (item.getId().equals(reaction.getMessageId())) {
						if (item.getPerson().getKey() != null && senderPerson.getKey() != null) {
							if (item.getPerson().getKey().equals(senderPerson.getKey())) {
								index = j;
							}
						}
					}
				}
			}

			if (index != -1) {
				messages.remove(index);
			}
			// When removing the reaction empties the list, the chat's notices are cancelled on the
			// chat executor instead of posting an empty conversation.
			if (messages.isEmpty()) {
				cancelChatNotifications(chat.sessionId, chat.chatId);

				return;
			}
		} else {

			// Worked example: stored lines m1, r(m2) and r(m2) with messagedata.uid m2 remove
			// positions 2 and then 1, leaving m1 before the new reaction is appended.
			List<Integer> indexesToRemove = new ArrayList<>();
			for (int index = 0; index < messages.size(); index++) {
				ChatMessageNotification item = messages.get(index);
				if (item.isReaction()) {
					if (item.getId().equals(messagedata.uid)) {
						indexesToRemove.add(index);
					}
				}
			}
			if (indexesToRemove.size() > 0) {
				for (int k = indexesToRemove.size() - 1; k >= 0; k--) {
					messages.remove(indexesToRemove.get(k).intValue());
				}
			} else if (messages.size() > 9) {
				messages.remove(0);
			}

			String reacted = App.getInstance().getString(R.string.reacted);
			reacted = ReactionsView.ReactionType.Companion.fromCode(reaction.getReaction()) != null ? reacted + " " + ReactionsView.ReactionType.Companion.fromCode(reaction.getReaction()).getEmoji() : reacted;

			String reactionText = App.getInstance().getString(R.string.reaction_notification, reacted);

			ChatMessageNotification reactionMessage = new ChatMessageNotification(reaction.getMessageId(), reactionText, reaction.getTimestamp(), senderPerson, true);

			int index = -1;
			for (int j = 0; j < messages.size(); j++) {
				ChatMessageNotification item = messages.get(j);
				if (item.isReaction()) {
					if (item.getId().equals(reactionMessage.getId())) {
						if (item.getPerson().getKey() != null && senderPerson.getKey() != null) {
							if (item.getPerson().getKey().equals(senderPerson.getKey())) {
								index = j;
							}
						}
					}
				}
			}

			if (index != -1) {
				messages.remove(index);
			}

			messages.add(reactionMessage);
		}

		final NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle(senderPerson)
				.setConversationTitle(chat.getTitle())
				.setGroupConversation(chat.type.equals("group_chat"));

		for (final ChatMessageNotification item : messages) {
			NotificationCompat.MessagingStyle.Message styleMessage = new NotificationCompat.MessagingStyle.Message(item.getText(), item.getTimestamp(), item.getPerson());
			messagingStyle.addMessage(styleMessage);
		}
		final String replyLabel = context.getString(R.string.type_message);
		RemoteInput remoteInput = new RemoteInput.Builder("KEY_REPLY_CHAT_NOTIFICATION").setLabel(replyLabel).build();
		String actionLabel = context.getString(R.string.reply);
		NotificationCompat.Action action = new NotificationCompat.Action.Builder(0, actionLabel, createReplyIntent(chat, null)).addRemoteInput(remoteInput).setAllowGeneratedReplies(true).build();

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_CHAT_NOTIFS")
				.setSmallIcon(getNotificationIcon())
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setContentIntent(createChatContentIntent(chat.chatId))
				.setDeleteIntent(createChatClearIntent(chat.chatId))
				.addAction(action)
				.setShortcutId(String.valueOf(chat.chatId))
				.setStyle(messagingStyle);
		notificationManager.notify(chat.sessionId, 6, builder.build());

	}

	/**
	 * A summary notice for a group chat under the same tag and id as its messaging notice, so the
	 * two replace each other. The sub text shows chat.unreadCount, and the same mute rule applies
	 * as for group messages.
	 */
	public void showGroupChatNotification(Chat chat) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		if (chat.isGroupChat() && PermissionChecker.isGranted(MessageType.MUTE_GROUP, App.getInstance().profile.getFeatures())) {
			return;
		}

		// decodeFile returns null for a missing or unreadable icon file; the branch below then
		// falls back to the bundled group picture.
		Bitmap groupIcon = BitmapFactory.decodeFile(GroupChatIconUtils.INSTANCE.getIconFile(context, chat.sessionId).getPath());

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_CHAT_NOTIFS")
				.setSmallIcon(getNotificationIcon())
				.setContentTitle(chat.getChatName())
				.setContentText(context.getString(R.string.new_group_chat_messages, chat.getChatName()))
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setSubText(String.valueOf(chat.unreadCount))
				.setContentIntent(createChatContentIntent(chat.chatId))
				.setDeleteIntent(createChatClearIntent(chat.chatId));

		if (groupIcon != null) {
			builder.setLargeIcon(groupIcon);
		} else {
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_groupchat_notification_icon));
		}

		notificationManager.notify(chat.sessionId, 6, builder.build());
	}

	/**
	 * Puts the given service in the foreground with id 889 and a low-priority running notice. The
	 * parameter named context shadows the field, so all strings and the builder use this.context
	 * explicitly.
	 */
	public void showServiceRunningNotification(Service context) {
		Logger.debug(TAG, "showServiceRunningNotif");
		int icon = getNotificationIcon();
		long when = System.currentTimeMillis();

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "com.zenvavan.glocomgo6playCH_SERVICE_RUNNING");

		builder.setPriority(NotificationCompat.PRIORITY_LOW);
		builder.setSmallIcon(icon);
		builder.setTicker(this.context.getString(R.string.app_is_running, this.context.getString(R.string.app_name)));
		builder.setWhen(when);
		builder.setSubText(this.context.getString(R.string.app_name));
		builder.setContentTitle(this.context.getString(R.string.app_is_running, this.context.getString(R.string.app_name)));
		builder.setContentText(this.context.getString(R.string.app_is_running, this.context.getString(R.string.app_name)));
		// From Android 10 on, the foreground start declares the microphone type. On Android 12 and
		// up, a failed start, such as the system refusing a foreground start, is logged instead of
		// thrown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			try {
				ServiceCompat.startForeground(context, 889, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
			} catch (Exception e) {
				Logger.error(TAG, "Starting pw service in foreground failed " + e);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				context.startForeground(889, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
			} else {
				context.startForeground(889, builder.build());
			}
		}
	}

	/**
	 * Posts an attention request from a sender with tag notificationTag and id 11, the pair that
	 * cancelAttentionNotification cancels. Without a sender jid the notice has no tap action.
	 */
	public void showAttentionNotification(String notificationTag, String senderName, String senderId, Bitmap loadedImage) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6play_CH_ATTENTION_NOTIF")
				.setSmallIcon(getNotificationIcon())
				.setContentTitle(this.context.getString(R.string.attention_text, senderName))
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setWhen(System.currentTimeMillis());

		// With a sender jid, tapping opens the chat with that sender. When no chat row exists for
		// the jid, one is inserted with type chat and the jid as remote user, and its new id is
		// used.
		if (senderId != null) {
			Chat savedChat = App.getInstance().getRoomDb().getChatDao().findByJid(senderId);
			long chatId;
			if (savedChat != null) {
				chatId = savedChat.chatId;
			} else {
				Chat newChat = new Chat();
				newChat.type = "chat";
				newChat.remoteUser = senderId;
				chatId = App.roomDb.getChatDao().insert(newChat);
			}
			builder.setContentIntent(createChatContentIntent(chatId));
		}

		if (loadedImage != null) {
			builder.setLargeIcon(loadedImage);
		}

		if (notificationManager != null) {
			notificationManager.notify(notificationTag, 11, builder.build());
		}
	}

	public final void cancelAttentionNotification(String id) {
		if (notificationManager != null) {
			notificationManager.cancel(id, 11);
		}
	}

	/**
	 * Empties the legacy lines stored for a number id but keeps the list in the map.
	 */
	public void clearMessagesById(int messageId) {
		if (!App.getInstance().profile.isSmsEnabled()) {
			return;
		}

		CopyOnWriteArrayList<app.sms.SmsMessage> messages = messagesById.get(messageId);
		if (messages != null) {
			messages.clear();
		}
	}

	/**
	 * Empties a session's stored SMS lines but keeps the list in the map; the posted notice is not
	 * touched.
	 */
	public void clearSmsMessages(String conversationId) {
		if (!App.getInstance().profile.isSmsEnabled()) {
			return;
		}

		CopyOnWriteArrayList<SmsMessage> messages = smsMessages.get(conversationId);
		if (messages != null) {
			messages.clear();
		}
	}

	/**
	 * Stores the message in the session's line list and posts an inbox-style notice with tag =
	 * session id and id 8. Tapping opens the SMS conversation, and dismissing sends
	 * sms_notification_clear with the session id.
	 */
	public void showSmsMessageNotification(SmsConversation smsConversation, SmsMessage smsMessage, Bitmap icon) {
		if (!App.getInstance().profile.isSmsEnabled()) {
			return;
		}

		CopyOnWriteArrayList<SmsMessage> messages = smsMessages.get(smsConversation.getSessionId());
		if (messages == null) {
			messages = new CopyOnWriteArrayList<>();
			smsMessages.put(smsConversation.getSessionId(), messages);
		} else if (messages.size() > 5) {
			messages.remove(0);
		}
		messages.add(smsMessage);

		// The title reads the conversation again from the database by session id and uses its
		// name, or its number when the name is empty.
		SmsConversation conversationInfo = App.roomDb.getSmsConversationDao().getConversation(smsConversation.getSessionId());
		String title = context.getString(R.string.sms_notification_title, (TextUtils.isEmpty(conversationInfo.getName()) ? conversationInfo.number : conversationInfo.getName()));
		// The sub text count is the larger of the stored unread count and the stored line count:
		// unread 2 with 4 lines shows 4, and unread 7 with 4 lines shows 7.
		int count = Math.max(smsConversation.getUnreadCount(), messages.size());
		String text = smsMessage.getBody();

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_SMS_NOTIFS")
				.setSmallIcon(getNotificationIcon())
				.setContentTitle(title)
				.setContentText(text)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setSubText(String.valueOf(count))
				.setWhen(AppUtils.toMillis(smsMessage.getTime()))
				.setContentIntent(createSmsIntent(smsConversation.number, smsConversation.getSessionId(), smsConversation.getPhoneId()))
				.setDeleteIntent(createSmsClearIntent(smsConversation.getSessionId()));

		if (icon != null) {
			builder.setLargeIcon(icon);
		}

		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle()
				.setBigContentTitle(title)
				.setSummaryText(App.getInstance().getString(R.string.new_chat_messages));
		for (SmsMessage item : messages) {
			inboxStyle.addLine(item.getBody());
		}
		// setBuilder attaches the style to the builder, the same as calling builder.setStyle with
		// it.
		inboxStyle.setBuilder(builder);

		notificationManager.notify(smsConversation.getSessionId(), 8, builder.build());
	}

	/**
	 * Counts SMS send failures per session and posts one failure notice per session (tag = session
	 * id, id 9), replacing the previous one. A null conversation, message or extension ends it
	 * with nothing posted.
	 */
	public void showSmsFailedNotification(SmsMessage message, SmsConversation smsConversation, Extension extension, Bitmap icon) {
		if (!App.getInstance().profile.isSmsEnabled()) {
			return;
		}

		if (smsConversation == null || message == null || extension == null) {
			return;
		}

		// The name is the extension's name when the conversation is linked to an extension,
		// otherwise its display name, and otherwise its number.
		String name = "";
		if (smsConversation.getExtensionId() != null) {
			name = extension.getName();
		} else if (!TextUtils.isEmpty(smsConversation.getDisplayName())) {
			name = smsConversation.getDisplayName();
		} else {
			name = smsConversation.number;
		}

		// Worked numbers: the first failure stores 1 and shows the one-message text; the second
		// stores 2 and shows the multiple-message text, until removeSmsFailedCount resets it.
		Integer count = smsFailedCounts.get(smsConversation.getSessionId());
		if (count == null) {
			count = 0;
		}

		smsFailedCounts.put(smsConversation.getSessionId(), ++count);

		String title;
		if (count == 1) {
			title = App.getInstance().getString(R.string.sms_failed_to_send_one_notif, name);
		} else {
			title = App.getInstance().getString(R.string.sms_failed_to_send_multiple_notif, name);
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_SMS_NOTIFS")
				.setSmallIcon(R.drawable.ic_message_black_24dp)
				.setContentTitle(App.getInstance().getString(R.string.app_name))
				.setContentText(title)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setAutoCancel(true)
				.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
				.setWhen(AppUtils.toMillis(message.getTime()))
				.setContentIntent(createSmsIntent(smsConversation.getContactSession(), smsConversation.getSessionId(), smsConversation.getPhoneId()))
				.setDeleteIntent(createSmsFailedClearIntent(smsConversation.getSessionId()));

		if (icon != null) {
			builder.setLargeIcon(icon);
		}

		notificationManager.notify(smsConversation.getSessionId(), 9, builder.build());
	}

	/**
	 * Counts missed calls per number and posts them under tag = number with id 12, so repeated
	 * calls from one number update a single notice. Tapping opens the calls screen, and dismissing
	 * sends missed_call_notification_clear with the number.
	 */
	public void showMissedCallNotification(String missedCallID, String callerName, Bitmap icon) {
		Logger.debug(TAG, "showNotificationForMissedCall: missedCallID: " + missedCallID);

		// The first call stores 1; each later call from the same number adds one until
		// clearMissedCallCount or removeMissedCallNotification forgets it.
		Integer callCount = missedCallCounts.get(missedCallID);
		if (callCount == null) {
			callCount = 1;
			missedCallCounts.put(missedCallID, callCount);
		} else {
			callCount = ++callCount;
			missedCallCounts.put(missedCallID, callCount);
		}

		String title = context.getString(R.string.missed_call);
		// From the second call on, the title gets the count in brackets: a third call shows the
		// missed-call label followed by " (3) ".
		if (callCount > 1) {
			title = context.getString(R.string.missed_call) + " (" + callCount + ") ";
		}


		// The body is the caller name followed by the number in brackets, for example "Reception
		// (201) ".
		String content = callerName + " " + "(" + missedCallID + ")" + " ";

		PendingIntent missedCallIntent;
		Logger.debug(TAG, "showNotificationForMissedCall");

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6play_CH_MISSED_CALL_NOTIFS")
				.setSmallIcon(getNotificationIcon())
				.setContentTitle(title)
				.setContentText(content)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setWhen(System.currentTimeMillis());

		missedCallIntent = createMainIntent();
		builder.setContentIntent(missedCallIntent);
		builder.setDeleteIntent(createMissedCallClearIntent(missedCallID));
		if (icon != null) {
			builder.setLargeIcon(icon);
		}

		if (notificationManager != null) {
			notificationManager.notify(missedCallID, 12, builder.build());
		}
	}

	/**
	 * On the lookups executor, resolves the caller's name and avatar; MissedCallAvatarTarget then
	 * posts the notice.
	 */
	public void showMissedCallEventNotification(MissedCallNotification missedCallNotification) {
		Logger.debug(TAG, "showMissedCallEventNotification");
		App.getInstance().getExecutorProvider().lookups().execute(new Runnable() {
			@Override
			public void run() {
				loadMissedCallEvent(missedCallNotification);
			}
		});
	}

	/**
	 * Only forgets the count; the posted voicemail notice stays, and cancelVoicemails no longer
	 * knows its tag.
	 */
	public final void clearVoicemailCount(String voicemailId) {
		voicemailCounts.remove(voicemailId);
	}

	/**
	 * Only forgets the count; the posted missed-call notice stays until it is dismissed or
	 * cancelled.
	 */
	public final void clearMissedCallCount(String missedCallId) {
		missedCallCounts.remove(missedCallId);
	}

	/**
	 * Posts the count with tag = sender id and id 5, the pair cancelVoicemails cancels. The text
	 * formats the count together with the app's menu name.
	 */
	public void showVoicemailNotification(String voicemailId, String name, Bitmap bitmapIcon) {
		// Counts per caller id until clearVoicemailCount or cancelVoicemails. Three records from
		// one caller passed to showNotificationsFor post "3" in a single notification.
		Integer callCount = voicemailCounts.get(voicemailId);
		if (callCount == null) {
			callCount = 1;
			voicemailCounts.put(voicemailId, callCount);
		} else {
			callCount = ++callCount;
			voicemailCounts.put(voicemailId, callCount);
		}

		String title = name;
		String content = context.getString(R.string.count_new_voicemail_in, callCount, context.getResources().getString(R.string.app_name_menu));

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6play_CH_VOICEMAIL_NOTIFS")
				.setSmallIcon(getNotificationIcon())
				.setContentTitle(title)
				.setContentText(content)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setWhen(System.currentTimeMillis());
		// Tapping opens the voicemail list on the main screen.
		builder.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis(), MainActivity.createVoicemailsIntent(context, false), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
		intent.setAction("voicemail_notification_clear");
		intent.putExtra("voicemail_id", voicemailId);
		// Dismissing sends voicemail_notification_clear with the sender id under voicemail_id.
		builder.setDeleteIntent(PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if (bitmapIcon != null) {
			builder.setLargeIcon(bitmapIcon);
		}

		if (notificationManager != null) {
			notificationManager.notify(voicemailId, 5, builder.build());
		}
	}

	/**
	 * Records are not grouped here. Each one starts its own lookup, and the per-sender count in
	 * showVoicemailNotification merges them.
	 */
	public void showNotificationsFor(@NonNull List<Voicemail> records) {
		for (Voicemail voicemailRecord : records) {
			showNotificationFromAsync(voicemailRecord.getFromExtension());
		}
	}

	/**
	 * On the lookups executor, loadSenderAndNotify resolves the sender's name and avatar before
	 * the voicemail notice is posted.
	 */
	public void showNotificationFromAsync(String senderId) {
		Logger.debug(TAG, "notificationFrom: " + senderId);
		App.getInstance().getExecutorProvider().lookups().execute(new Runnable() {
			@Override
			public void run() {
				loadSenderAndNotify(senderId);
			}
		});
	}

	/**
	 * Posts a new notice for each missed call on the missed-calls channel; each gets its own
	 * clock-based id, so earlier ones stay visible, and the id is recorded for cancelMissedCalls.
	 * Tapping opens the calls screen.
	 */
	public void showMissedCallNotificationForCall(CallInfo callInfo) {
		Logger.debug(TAG, "showNotificationForMissedCall");
		PendingIntent missedCallIntent;
		CharSequence tickerText = context.getText(R.string.missed_call_app);
		long when = System.currentTimeMillis();

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_MISSED_CALLS_NOTIFS");

		builder.setSmallIcon(android.R.drawable.stat_notify_missed_call);
		builder.setTicker(tickerText);
		builder.setWhen(when);
		builder.setOnlyAlertOnce(true);
		builder.setAutoCancel(true);
		builder.setSubText(context.getString(R.string.app_name));
		builder.setDefaults(NotificationCompat.DEFAULT_ALL);

		builder.setColor(context.getResources().getColor(R.color.red_500));
		Intent callsIntent = MainActivity.createCallsIntent(context);
		missedCallIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), callsIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		builder.setContentTitle(context.getString(R.string.missed_call));
		builder.setContentText(getCallerName(new CallDisplayInfo(callInfo)));
		builder.setContentIntent(missedCallIntent);

		// Unless counting is paused, the profile's missed-call count goes up by one and the new
		// total is posted for display. MissedCallsUpdated is posted on the default EventBus either
		// way.
		if (!App.getInstance().profile.isMissedCallCountPaused()) {
			App.getInstance().profile.getEditor().incrementMissedCallCount();
			EventBus.getDefault().post(new PwEvents.RenderMissedCallCount(App.getInstance().profile.getMissedCallCount()));
		}
		EventBus.getDefault().post(new MissedCallsUpdated());

		// The cast keeps the low 32 bits of the millisecond clock, so the id can be negative.
		int missedCallNotificationId = (int) System.currentTimeMillis();
		notificationManager.notify(missedCallNotificationId, builder.build());
		missedCallIds.add(missedCallNotificationId);
	}

	/**
	 * The same missed-call notice as showMissedCallNotificationForCall, with the same count
	 * updates and id rule. It is posted for a call that arrived while SIP was turned off, and it
	 * shows the caller data in expanded text.
	 */
	public void showCallNotificationWhenSipDisabled(String callData) {
		Logger.debug(TAG, "showNotificationForCallWhenSipIsDisabled caller=" + callData);
		PendingIntent missedCallIntent;
		CharSequence tickerText = context.getText(R.string.missed_call_app);
		long when = System.currentTimeMillis();

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6playCH_MISSED_CALLS_NOTIFS");

		builder.setSmallIcon(android.R.drawable.stat_notify_missed_call);
		builder.setTicker(tickerText);
		builder.setWhen(when);
		builder.setOnlyAlertOnce(true);
		builder.setAutoCancel(true);
		builder.setSubText(context.getString(R.string.app_name));
		builder.setDefaults(NotificationCompat.DEFAULT_ALL);

		builder.setColor(context.getResources().getColor(R.color.red_500));
		Intent callsIntent = MainActivity.createCallsIntent(context);
		Intent settingsIntent = SettingsActivity.newGeneralSettingsIntent(context);
		PendingIntent settingsPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), settingsIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


		// The extra action opens the general settings screen.
		builder.addAction(new NotificationCompat.Action(0, context.getString(R.string.open_settings), settingsPendingIntent));
		missedCallIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), callsIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// The same text fills both the collapsed line and the expanded big-text view.
		String text = context.getString(R.string.call_received_from_when_sip_was_disabled_on_mobile_, callData);
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.setBigContentTitle(context.getString(R.string.missed_call));
		bigTextStyle.bigText(text);

		builder.setContentTitle(context.getString(R.string.missed_call));
		builder.setContentText(text);
		builder.setStyle(bigTextStyle);
		builder.setContentIntent(missedCallIntent);

		if (!App.getInstance().profile.isMissedCallCountPaused()) {
			App.getInstance().profile.getEditor().incrementMissedCallCount();
			EventBus.getDefault().post(new PwEvents.RenderMissedCallCount(App.getInstance().profile.getMissedCallCount()));
		}
		EventBus.getDefault().post(new MissedCallsUpdated());

		int missedCallNotificationId = (int) System.currentTimeMillis();
		notificationManager.notify(missedCallNotificationId, builder.build());
		missedCallIds.add(missedCallNotificationId);
	}

	/**
	 * Shows the raw push payload in expanded text under the fixed untagged id 1111, so each new
	 * payload replaces the last one.
	 */
	public void showPushDebugNotification(String data) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6play_CH_OTHER_NOTIFS");
		builder.setTicker(context.getString(R.string.push_notification_received));
		builder.setContentTitle(context.getString(R.string.debug_push_notification_received));
		builder.setContentText(context.getString(R.string.data_) + data);
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(data));
		builder.setSmallIcon(getNotificationIcon());
		builder.setAutoCancel(true);
		builder.setDefaults(NotificationCompat.DEFAULT_ALL);

		notificationManager.notify(1111, builder.build());
	}

	/**
	 * A logged-out notice under the fixed untagged id 2233; cancelLoggedOutNotification removes
	 * it.
	 */
	public void showLoggedOutNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.glocomgo6play_CH_OTHER_NOTIFS");
		builder.setTicker(context.getString(R.string.app_logged_out));
		builder.setContentTitle(context.getString(R.string.app_has_logged_out));
		builder.setContentText(context.getString(R.string.logged_in_elsewhere));
		builder.setDefaults(NotificationCompat.DEFAULT_ALL);
		builder.setSmallIcon(getNotificationIcon());
		builder.setSubText(context.getString(R.string.app_name));
		builder.setColor(context.getResources().getColor(R.color.red_500));
		builder.setVisibility(1);

		notificationManager.notify(2233, builder.build());
	}

	/**
	 * Forgets the count and cancels the tagged id 12 notice in one step, unlike
	 * clearMissedCallCount, which only forgets the count.
	 */
	public final void removeMissedCallNotification(String missedCallId) {
		missedCallCounts.remove(missedCallId);
		if (notificationManager != null) {
			notificationManager.cancel(missedCallId, 12);
		}
	}

	public void cancelLoggedOutNotification() {
		notificationManager.cancel(2233);
	}

	/**
	 * Creates every channel that the builders in this class post to. High-importance channels get
	 * the default notification sound through createChannelWithSound, while the incoming-call
	 * channel is created with no sound. At the end, the two call channel ids without the _NEW
	 * suffix are deleted; the call builders post to the _NEW ids.
	 */
	@TargetApi(26)
	private void createNotificationChannels() {
		String channelId = "com.zenvavan.glocomgo6play_CH_VOICEMAIL_NOTIFS";
		String channelName = context.getString(R.string.voice_messages);
		String channelDescription = context.getString(R.string.new_voice_messages_notifications);

		int importance = NotificationManager.IMPORTANCE_HIGH;

		createChannelWithSound(channelId, channelName, channelDescription, importance);

		channelId = "com.zenvavan.glocomgo6playCH_MISSED_CALLS_NOTIFS";
		channelName = context.getString(R.string.missed_call);
		channelDescription = context.getString(R.string.missed_calls_notifications);

		importance = NotificationManager.IMPORTANCE_HIGH;

		createChannelWithSound(channelId, channelName, channelDescription, importance);

		String incomingCallChannelId = "com.zenvavan.glocomgo6play_CH_INCOMING_CALLS_NOTIFS_NEW";
		String incomingCallChannelName = context.getString(R.string.incoming_calls);
		String incomingCallChannelDescription = context.getString(R.string.incoming_calls);

		importance = NotificationManager.IMPORTANCE_HIGH;

		// The incoming-call channel is created with its sound cleared by createSilentChannel, but
		// with lights and vibration still on.
		createSilentChannel(incomingCallChannelId, incomingCallChannelName, incomingCallChannelDescription, importance);

		channelId = "com.zenvavan.glocomgo6playCH_CHAT_NOTIFS";
		channelName = context.getString(R.string.chat);
		channelDescription = context.getString(R.string.chat_notifications);

		importance = NotificationManager.IMPORTANCE_HIGH;

		createChannelWithSound(channelId, channelName, channelDescription, importance);

		channelId = "com.zenvavan.glocomgo6playCH_SMS_NOTIFS";
		channelName = context.getString(R.string.sms);
		channelDescription = context.getString(R.string.sms_notifications);

		importance = NotificationManager.IMPORTANCE_HIGH;

		createChannelWithSound(channelId, channelName, channelDescription, importance);

		channelId = "com.zenvavan.glocomgo6play_CH_CALLS_NOTIFS_NEW";
		channelName = context.getString(R.string.calls_string);
		channelDescription = context.getString(R.string.active_calls_notifications);

		// Low importance: the ongoing-call channel makes no sound, and createChannelWithSound
		// gives it no sound URI.
		importance = NotificationManager.IMPORTANCE_LOW;

		createChannelWithSound(channelId, channelName, channelDescription, importance);
		channelId = "com.zenvavan.glocomgo6play_CH_CALLS_SUM_NOTIFS";
		channelName = context.getString(R.string.globalcalls);
		channelDescription = context.getString(R.string.global_calls_notifications);

		// With importance NONE, notifications posted to this channel are not shown. The
		// background-service channel below is created the same way.
		importance = NotificationManager.IMPORTANCE_NONE;

		createChannelWithSound(channelId, channelName, channelDescription, importance);
		channelId = "com.zenvavan.glocomgo6playCH_SERVICE_RUNNING";
		channelName = context.getString(R.string.bgservice);
		channelDescription = context.getString(R.string.bgservice_notifications);

		importance = NotificationManager.IMPORTANCE_NONE;

		createChannelWithSound(channelId, channelName, channelDescription, importance);
		channelId = "com.zenvavan.glocomgo6play_CH_OTHER_NOTIFS";
		channelName = context.getString(R.string.other);
		channelDescription = context.getString(R.string.other_notifications);

		importance = NotificationManager.IMPORTANCE_HIGH;

		createChannelWithSound(channelId, channelName, channelDescription, importance);

		channelId = "com.zenvavan.glocomgo6playCH_UPLOAD_FEEDBACK";
		channelName = context.getString(R.string.upload_feedback);
		channelDescription = context.getString(R.string.upload_feedback_notification);

		importance = NotificationManager.IMPORTANCE_DEFAULT;

		createChannelWithSound(channelId, channelName, channelDescription, importance);

		channelId = "com.zenvavan.glocomgo6playCH_MEETING_PLAYBACK";
		channelName = context.getString(R.string.meeting);
		channelDescription = context.getString(R.string.meeting_notif_description);

		importance = NotificationManager.IMPORTANCE_HIGH;

		createChannelWithSound(channelId, channelName, channelDescription, importance);

		channelId = "com.zenvavan.glocomgo6play_CH_ATTENTION_NOTIF";
		channelName = context.getString(R.string.attention_messages);
		channelDescription = context.getString(R.string.new_attention_messages_notifications);

		importance = NotificationManager.IMPORTANCE_HIGH;

		createChannelWithSound(channelId, channelName, channelDescription, importance);

		channelId = "com.zenvavan.glocomgo6play_CH_MISSED_CALL_NOTIFS";
		channelName = context.getString(R.string.missed_call_notification);
		channelDescription = context.getString(R.string.missed_call_notification_desc);

		importance = NotificationManager.IMPORTANCE_HIGH;

		createChannelWithSound(channelId, channelName, channelDescription, importance);

		notificationManager.deleteNotificationChannel("com.zenvavan.glocomgo6play_CH_CALLS_NOTIFS");
		notificationManager.deleteNotificationChannel("com.zenvavan.glocomgo6play_CH_INCOMING_CALLS_NOTIFS");
	}

	/**
	 * Creates one channel with blue lights and vibration. Only importance HIGH or above gets the
	 * default notification sound; lower levels get a null sound URI.
	 */
	@TargetApi(26)
	private void createChannelWithSound(String channelId, String channelName, String channelDescription, int importance) {
		new AudioAttributes.Builder()
				.setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN);

		Uri uri = null;
		// Worked cases: IMPORTANCE_HIGH gets the default notification sound, while IMPORTANCE_LOW,
		// DEFAULT and NONE all get null.
		if (importance >= NotificationManager.IMPORTANCE_HIGH) {
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}

		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		channel.setDescription(channelDescription);
		channel.enableLights(true);
		channel.setLightColor(Color.BLUE);
		channel.enableVibration(true);
		channel.setSound(uri, null);

		notificationManager.createNotificationChannel(channel);
	}

	/**
	 * The same as createChannelWithSound, but the sound is always cleared, whatever the
	 * importance.
	 */
	private void createSilentChannel(String channelId, String channelName, String channelDescription, int importance) {
		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		channel.setDescription(channelDescription);
		channel.enableLights(true);
		channel.setLightColor(Color.BLUE);
		channel.enableVibration(true);
		channel.setSound(null, null);

		notificationManager.createNotificationChannel(channel);
	}

	/**
	 * Builds the call notice with NotificationCompat. An outgoing call opens the ongoing-call
	 * screen. An incoming call, or an early call that has a pending entry, gets answer and decline
	 * actions, opens the incoming-call screen, asks for full screen and moves to the incoming-call
	 * channel.
	 */
	private void showCallNotificationLegacy(@NonNull CallInfo info) {
		CharSequence contentText = context.getText(R.string.ongoing_call);
		long when = System.currentTimeMillis();

		androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, "com.zenvavan.glocomgo6play_CH_CALLS_NOTIFS_NEW");

		builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH);
		builder.setCategory("call");
		builder.setSmallIcon(R.drawable.ic_phone_in_talk_black_24dp);
		builder.setTicker(contentText);
		builder.setWhen(when);
		builder.setSubText(context.getString(R.string.app_name));
		builder.setOngoing(true);

		// Every update for the same remote party reuses this id, so each change of call state
		// replaces the same notice.
		int notificationId = info.getRemoteInfo().hashCode();
		Intent appIntent;

		// A pending entry under the call's id marks an early call that can still be answered from
		// the notice.
		boolean hasEarlyCall = App.getInstance().callManager.getPendingCalls().get(info.getCallId()) != null;

		PendingIntent contentIntent;
		// Worked cases: outgoing and not early goes to the ongoing screen. Outgoing and early with
		// no pending entry also goes to the ongoing screen. Outgoing and early with a pending
		// entry goes to the answer branch, and so does any incoming call.
		if (!info.isIncoming() && (!info.isEarly() || !hasEarlyCall)) {
			Logger.info(TAG, "PJSIP CALL STATE: " + info.getInvState());
			appIntent = OngoingCallActivity.createIntent(context, info.getId());
			appIntent.putExtra("EXTRA_NOTIFICATION_ID", notificationId);
			contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), appIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			appIntent = OngoingCallActivity.createAnswerIntent(context, info.getId());
			appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// addNextIntentWithParentStack opens the answer screen on top of its declared parent
			// activities, so Back has somewhere to go.
			PendingIntent answerPendingIntent = TaskStackBuilder.create(context).addNextIntentWithParentStack(appIntent).getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Intent intentDeclineAction = new Intent(App.getInstance().getApplicationContext(), CallNotificationActionBroadcastReceiver.class);
			intentDeclineAction.setAction("com.zenvavan.glocomgo.ACTION_DECLINE");
			intentDeclineAction.putExtra("CALL_ID", info.getId());
			intentDeclineAction.putExtra("NID", notificationId);
			// The notification id is the request code, so each call notification has its own
			// decline PendingIntent. Reposting a call updates its CALL_ID and NID extras.
			PendingIntent declineIntent = PendingIntent.getBroadcast(context, notificationId, intentDeclineAction, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), IncomingCallActivity.createIntent(context, info.getId()), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			builder.addAction(R.drawable.ic_transparent, context.getString(R.string.answer), answerPendingIntent);
			builder.addAction(R.drawable.ic_transparent, context.getString(R.string.decline), declineIntent);
			builder.setChannelId("com.zenvavan.glocomgo6play_CH_INCOMING_CALLS_NOTIFS_NEW");
		}

		builder.setContentTitle(contentText);
		builder.setContentText(getCallerName(new CallDisplayInfo(info)));
		builder.setContentIntent(contentIntent);
		// The same cases as the answer branch also get the content intent as a full-screen intent,
		// which can bring up the incoming-call screen directly.
		if (info.isIncoming() || (info.isEarly() && hasEarlyCall)) {
			builder.setFullScreenIntent(contentIntent, true);
		}

		Notification notification = builder.build();
		// FLAG_NO_CLEAR, together with the ongoing flag, keeps the call notice from being swiped
		// away or removed by a clear-all.
		notification.flags |= Notification.FLAG_NO_CLEAR;

		notificationManager.notify(notificationId, notification);
		// The id is recorded once, however many state updates are posted, so
		// cancelCallNotifications cancels it once.
		if (!callNotificationIds.contains(notificationId)) {
			callNotificationIds.add(notificationId);
		}
	}

	/**
	 * The platform builder with Notification.CallStyle, used from Android 12 on. Calls that can be
	 * answered get forIncomingCall, with the decline broadcast and the answer intent, and move to
	 * the incoming channel. Any other call gets forOngoingCall, where the same decline broadcast
	 * acts as the hang-up action.
	 */
	private void showCallNotificationWithStyle(CallInfo info) {
		CallDisplayInfo displayInfo = new CallDisplayInfo(info);
		String name = getCallerName(displayInfo);
		// getCallerIcon blocks until Glide has loaded the avatar or failed, so the notice waits
		// for the picture.
		Icon callerIcon = getCallerIcon(displayInfo);

		Person.Builder senderPersonBuilder = new Person.Builder()
				.setName(name)
				.setImportant(true);

		if (callerIcon != null) {
			senderPersonBuilder.setIcon(callerIcon);
		}

		Person senderPerson = senderPersonBuilder.build();
		// The same id rule as the legacy builder: the hash of the remote info, so state changes
		// replace one notice.
		int notificationId = info.getRemoteInfo().hashCode();
		Intent intentDeclineAction = new Intent(App.getInstance().getApplicationContext(), CallNotificationActionBroadcastReceiver.class);
		intentDeclineAction.setAction("com.zenvavan.glocomgo.ACTION_DECLINE");
		intentDeclineAction.putExtra("CALL_ID", info.getId());
		intentDeclineAction.putExtra("NID", notificationId);
		// As in the legacy builder, the request code is the notification id, so each call keeps
		// its own decline PendingIntent.
		PendingIntent declineIntent = PendingIntent.getBroadcast(context, notificationId, intentDeclineAction, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		android.app.Notification.Builder builder = new android.app.Notification.Builder(context, "com.zenvavan.glocomgo6play_CH_CALLS_NOTIFS_NEW")
				.setCategory("call")
				.addPerson(senderPerson)
				.setOngoing(true)
				.setOnlyAlertOnce(true)
				.setSmallIcon(R.drawable.ic_phone_in_talk_black_24dp);

		boolean hasEarlyCall = App.getInstance().callManager.getPendingCalls().get(info.getCallId()) != null;

		// Answerable means an early call with a pending entry, or any incoming call; the legacy
		// builder uses the same test.
		boolean canAnswer = (hasEarlyCall && info.isEarly()) || info.isIncoming();

		if (canAnswer) {
			Intent answerIntent = OngoingCallActivity.createAnswerIntent(context, info.getId());
			answerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent answerPendingIntent = TaskStackBuilder.create(context)
					.addNextIntentWithParentStack(answerIntent)
					.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			PendingIntent fullScreenIntent = PendingIntent.getActivity(context,
					(int) System.currentTimeMillis(),
					IncomingCallActivity.createIntent(context, info.getId()),
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
			);

			builder.setStyle(android.app.Notification.CallStyle.forIncomingCall(
					senderPerson,
					declineIntent,
					answerPendingIntent
			));

			builder.setFullScreenIntent(fullScreenIntent, true);

			builder.setChannelId("com.zenvavan.glocomgo6play_CH_INCOMING_CALLS_NOTIFS_NEW");
		} else {
			Intent ongoingCallIntent = OngoingCallActivity.createIntent(context, info.getId());
			ongoingCallIntent.putExtra("EXTRA_NOTIFICATION_ID", notificationId);
			PendingIntent fullScreenIntent = PendingIntent.getActivity(context,
					(int) System.currentTimeMillis(),
					ongoingCallIntent,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
			);

			// Both branches set a full-screen intent: the incoming-call screen for calls that can
			// be answered, and the ongoing-call screen, carrying the notification id, for all
			// other calls.
			builder.setStyle(android.app.Notification.CallStyle.forOngoingCall(
					senderPerson,
					declineIntent
			));

			builder.setFullScreenIntent(fullScreenIntent, true);
		}

		android.app.Notification notification = builder.build();

		notificationManager.notify(notificationId, notification);
		if (!callNotificationIds.contains(notificationId)) {
			callNotificationIds.add(notificationId);
		}
	}

	/**
	 * The avatar may be a String URL, loaded fresh; a GlideUrl, read only from Glide's cache; or
	 * an Integer drawable resource, returned directly. Both bitmap loads are 64 dp square with the
	 * faded transform. Any failure of the blocking get, including a cache miss, returns null, and
	 * the call shows without a picture.
	 */
	@Nullable
	private Icon getCallerIcon(CallDisplayInfo displayInfo) {
		Object iconOrGlideUrl = displayInfo.getAvatar();
		if (iconOrGlideUrl == null) {
			return null;
		}

		Future<Bitmap> future = null;
		if (iconOrGlideUrl instanceof String) {
			future = loadIconFuture(iconOrGlideUrl);
		} else if (iconOrGlideUrl instanceof GlideUrl) {
			future = loadContactIconFuture(iconOrGlideUrl);
		} else if (iconOrGlideUrl instanceof Integer) {
			return IconCompat.createWithResource(context, (Integer) iconOrGlideUrl).toIcon(context);
		}

		Bitmap bitmap;
		try {
			bitmap = future.get();
		} catch (Exception ex) {
			return null;
		}

		return IconCompat.createWithBitmap(bitmap).toIcon(context);
	}

	/**
	 * Shows "name (number)" only when a display name exists and differs from the number; otherwise
	 * it shows the bare number. For example, Reception and 201 give "Reception (201)", while 201
	 * and 201 give "201".
	 */
	@NonNull
	private String getCallerName(CallDisplayInfo displayInfo) {
		String callerName = displayInfo.getNumber();
		if (!TextUtils.isEmpty(displayInfo.getDisplayName()) && !Objects.equals(displayInfo.getDisplayName(), displayInfo.getNumber())) {
			callerName = displayInfo.getDisplayName() + " (" + displayInfo.getNumber() + ")";
		}
		return callerName;
	}

	/**
	 * The avatar size is 64 dp in pixels: at a density of 2.75 that is round(176.0) = 176. An
	 * extension-linked conversation uses the extension's avatar, and any other conversation uses
	 * its own avatar URL when it has one. Whichever source is chosen is passed through
	 * AppUtils.getAvatarUrl before loading.
	 */
	private void loadSmsAvatarAndNotify(final SmsConversation smsConversation, final Extension extension, final SmsMessage smsMesage) {
		String uri = "";
		int size = Math.round(64 * context.getResources().getDisplayMetrics().density);

		if (smsConversation.getExtensionId() != null) {
			uri = extension.getAvatar();
			uri = AppUtils.getAvatarUrl(uri);
		} else if (!TextUtils.isEmpty(smsConversation.getAvatarUrl())){
			uri = smsConversation.getAvatarUrl();
		}

		uri = AppUtils.getAvatarUrl(uri);

		GlideHelper.with(context)
				.asBitmap()
				.load(uri)
				.override(size, size)
				.into(new SmsAvatarTarget(smsMesage, smsConversation, extension, size));
	}

	/**
	 * Chooses the avatar the same way for a legacy conversation. A null conversation leaves the
	 * empty default, and the target then posts nothing.
	 */
	private void loadContactAvatarAndNotify(final LegacySmsConversation conversation, final app.sms.SmsMessage message) {
		int size = Math.round(64 * context.getResources().getDisplayMetrics().density);

		String uri = "";

		if (conversation != null) {
			if (conversation.getExtensionId() != null) {
				uri = AppUtils.getAvatarUrl(conversation.getExtensionAvatar());
			} else if (!TextUtils.isEmpty(conversation.getAvatarUrl())){
				uri = conversation.getAvatarUrl();
			}
		}

		uri = AppUtils.getAvatarUrl(uri);

		GlideHelper.with(context)
				.asBitmap()
				.load(uri)
				.override(size, size)
				.into(new LegacySmsAvatarTarget(message, conversation, size));
	}

	/**
	 * A message with no number is dropped. The legacy conversation is found by address on the disk
	 * executor, and the avatar load then moves to the images executor.
	 */
	private void loadContactAndNotify(final app.sms.SmsMessage message) {
		if (message.getNumber() == null) {
			return;
		}

		final LegacySmsConversation conversation = App.roomDb.getSmsConversationOldDao().findNewByAddress(message.getNumber());
		App.getInstance().getExecutorProvider().images().execute(new Runnable() {
			@Override
			public void run() {
				loadContactAvatarAndNotify(conversation, message);
			}
		});
	}

	/**
	 * Used as the tap action of the per-number missed-call notice: it opens the calls screen.
	 */
	private PendingIntent createMainIntent() {
		return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), MainActivity.createCallsIntent(context), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Runs SmsNotificationTask on the images executor. That task loads the avatar synchronously
	 * through ShortcutsUtils, and only for conversations linked to an extension.
	 */
	public void showSmsNotificationAsync(final SmsConversation smsConversation, final SmsMessage smsMessage) {
		if (!App.getInstance().profile.isSmsEnabled()) {
			return;
		}

		App.getInstance().getExecutorProvider().images().execute(new SmsNotificationTask(smsConversation, smsMessage));
	}

	/**
	 * Runs on the chat executor. The sender must be a known extension with a name, or nothing is
	 * shown. The avatar bitmap is loaded synchronously before the notice is built, and the
	 * extension's jid becomes the Person key.
	 */
	private void showChatMessage(ChatMessage2 messageData, Chat chat, boolean silent) {
		Extension extension = App.roomDb.getExtensionDao().findById(messageData.getSenderId());
		if (extension != null && extension.getName() != null) {
			Bitmap icon = App.getInstance().sessionController.getShortcutsUtils().loadIconBitmapFromUrl(AppUtils.buildAvatarRequest(extension.getAvatar()));
			showChatMessageNotification(chat, messageData, extension.getJid(), extension.getName(), icon, silent);
		}
	}

	/**
	 * The thread version of showChatMessage, with the same sender and avatar rules.
	 */
	private void showThreadMessage(ChatMessage2 messageData, Chat chat, ChatThread chatThread, boolean silent) {
		Extension extension = App.getInstance().getRoomDb().getExtensionDao().findById(messageData.getSenderId());
		if (extension != null && extension.getName() != null) {
			Bitmap icon = App.getInstance().sessionController.getShortcutsUtils().loadIconBitmapFromUrl(AppUtils.buildAvatarRequest(extension.getAvatar()));
			showThreadMessageNotification(chat, chatThread, messageData, extension.getJid(), extension.getName(), icon, silent);
		}
	}

	/**
	 * Turns a chat event into a message line in the chat's notice. The group-mute check is skipped
	 * when isGroupMessage is true, and a null extension stops it, since the line needs a sender.
	 */
	private void createChatNotificationIntent(Chat chat, boolean isGroupMessage, Extension extension, String message) {
		if (App.getInstance().profile.isChatDisabled()) {
			return;
		}

		if (chat.isGroupChat() && !isGroupMessage && PermissionChecker.isGranted(MessageType.MUTE_GROUP, App.getInstance().profile.getFeatures())) {
			return;
		}

		if (extension == null) {
			return;
		}

		// The random UUID never matches a stored uid, so the duplicate check lets the line through
		// every time. The timestamp comes from initTimestamp.
		ChatMessage2 messageData = new ChatMessage2();
		messageData.uid = UUID.randomUUID().toString();
		messageData.body = message;
		messageData.initTimestamp();

		Bitmap icon = App.getInstance().sessionController.getShortcutsUtils().loadIconBitmapFromUrl(AppUtils.buildAvatarRequest(extension.getAvatar()));
		showChatMessageNotification(chat, messageData, extension.getJid(), extension.getName(), icon, Boolean.FALSE);
	}

	/**
	 * Resolves the sender's name and avatar: first an extension by number, with its avatar or the
	 * placeholder; then a device contact; and finally the raw number with the placeholder.
	 * VoicemailAvatarTarget is keyed by senderId, so the count and the tag follow the number.
	 */
	private void loadSenderAndNotify(@NonNull String senderId) {
		if (TextUtils.isEmpty(senderId)) {
			return;
		}
		RequestBuilder<Bitmap> bitmap = Glide.with(App.getInstance().getApplicationContext()).asBitmap();

		String name;
		Extension extension = App.getInstance().getRoomDb().getExtensionDao().findByNumber(senderId);
		if (extension != null) {
			name = extension.getName();

			if (!TextUtils.isEmpty(extension.getAvatar())) {
				bitmap = bitmap.load(AppUtils.getAvatarUrl(extension.getAvatar()));
			} else {
				bitmap = bitmap.load(Integer.valueOf(R.drawable.ic_avatar));
			}
		} else {
			ContactInfo contactInfo = AppUtils.findContactByNumber(senderId);
			if (contactInfo != null) {
				name = contactInfo.getName();
				if (!TextUtils.isEmpty(contactInfo.getAvatarUri())) {
					bitmap = bitmap.load(contactInfo.getAvatarUri());
				} else {
					bitmap = bitmap.load(Integer.valueOf(R.drawable.ic_avatar));
				}
			} else {
				bitmap = bitmap.load(Integer.valueOf(R.drawable.ic_avatar));
				name = senderId;
			}
		}

		bitmap.into(new VoicemailAvatarTarget(senderId, name));
	}

	/**
	 * The name defaults to the number, and a jid is set only when an extension matches. Without
	 * one, the attention notice has no tap action.
	 */
	private void loadAttentionAndNotify(@NonNull String number) {
		if (TextUtils.isEmpty(number)) {
			return;
		}
		RequestBuilder<Bitmap> bitmap = Glide.with(App.getInstance().getApplicationContext()).asBitmap();

		String info = null;
		String name = number;
		Extension extension = App.getInstance().getRoomDb().getExtensionDao().findByNumber(number);
		// An extension provides the display name, the jid used to open the chat, and the avatar
		// when it has one.
		if (extension != null) {
			name = extension.getName();
			info = extension.getJid();

			if (!TextUtils.isEmpty(extension.getAvatar())) {
				bitmap = bitmap.load(AppUtils.getAvatarUrl(extension.getAvatar()));
			} else {
				bitmap = bitmap.load(Integer.valueOf(R.drawable.ic_avatar));
			}
		} else {
			bitmap = bitmap.load(Integer.valueOf(R.drawable.ic_avatar));
		}

		bitmap.into(new AttentionAvatarTarget(number, name, info));
	}

	/**
	 * Regular calls with a name keep it and look up the extension's avatar. Regular calls without
	 * a name take the name and avatar of a device contact, if one matches. Any other conference
	 * type shows the conference drawable with the event's name.
	 */
	private void loadMissedCallEvent(@NonNull MissedCallNotification missedCallNotification) {
		if (TextUtils.isEmpty(missedCallNotification.getNumber())) {
			return;
		}

		RequestBuilder<Bitmap> bitmapFuture = Glide.with(App.getInstance().getApplicationContext()).asBitmap();

		String name = missedCallNotification.getName();

		// Only the Regular type code goes through the extension and contact lookups.
		if (missedCallNotification.getType() == ConferenceType.Regular.getCode()) {
			if (!TextUtils.isEmpty(name)) {
				Extension extension = App.getInstance().getRoomDb().getExtensionDao().findByNumber(missedCallNotification.getNumber());

				if (extension != null && !TextUtils.isEmpty(extension.getAvatar())) {
					bitmapFuture = bitmapFuture.load(AppUtils.getAvatarUrl(extension.getAvatar()));
				} else {
					bitmapFuture = bitmapFuture.load(Integer.valueOf(R.drawable.ic_avatar));
				}
			} else {
				ContactInfo contactInfo = AppUtils.findContactByNumber(missedCallNotification.getNumber());

				if (contactInfo != null) {
					name = contactInfo.getName();
					if (!TextUtils.isEmpty(contactInfo.getAvatarUri())) {
						bitmapFuture = bitmapFuture.load(contactInfo.getAvatarUri());
					} else {
						bitmapFuture = bitmapFuture.load(Integer.valueOf(R.drawable.ic_avatar));
					}
				} else {
					name = missedCallNotification.getName();
					bitmapFuture = bitmapFuture.load(Integer.valueOf(R.drawable.ic_avatar));
				}
			}
		} else {
			name = missedCallNotification.getName();
			bitmapFuture = bitmapFuture.load(Integer.valueOf(R.drawable.sht_ic_conf));
		}

		bitmapFuture.into(new MissedCallAvatarTarget(missedCallNotification, name));
	}

	/**
	 * submit returns a Future, so the caller waits on get. The bitmap is 64 dp square, faded by
	 * ShortcutsUtils.FadedBitmapTransform.
	 */
	private Future<Bitmap> loadIconFuture(@NonNull Object glideUrl) {
		int pixels = Math.round(64 * context.getResources().getDisplayMetrics().density);
		return Glide.with(context)
				.asBitmap()
				.load(glideUrl)
				.transform(new ShortcutsUtils.FadedBitmapTransform())
				.override(pixels, pixels)
				.submit();
	}

	/**
	 * onlyRetrieveFromCache makes the load fail on a cache miss instead of going to the source;
	 * getCallerIcon then returns null.
	 */
	private Future<Bitmap> loadContactIconFuture(@NonNull Object glideUrl) {
		int pixels = Math.round(64 * context.getResources().getDisplayMetrics().density);
		return Glide.with(context)
				.asBitmap()
				.load(glideUrl)
				.onlyRetrieveFromCache(true)
				.transform(new ShortcutsUtils.FadedBitmapTransform())
				.override(pixels, pixels)
				.submit();
	}

	/**
	 * Opens the chat screen for the given chat id, with a fresh time-based request code for each
	 * call.
	 */
	private PendingIntent createChatContentIntent(long chatId) {
		return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
				ChatActivity.createIntent(context, chatId), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Opens the thread screen. The "by" line names the thread's author from App.extensionsById and
	 * stays empty when the author is unknown.
	 */
	private PendingIntent createThreadIntent(long chatId, ChatThread chatThread) {
		Extension extension = App.getInstance().extensionsById.get(chatThread.getAuthorId());

		String by = "";
		if (extension != null) {
			by = context.getString(R.string.by_, extension.getName());
		}

		return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
				ThreadActivity.Companion.createThreadDraftIntent(context, chatThread.getId(), chatId, chatThread.getTopic(), by, null, null), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Builds the reply broadcast. A chat reply carries chat_id, and a thread reply carries
	 * thread_id. Both carry the session id and the last message id of the thread or of the chat.
	 */
	private PendingIntent createReplyIntent(Chat chat, @Nullable ChatThread chatThread) {
		Intent intent = new Intent(App.getInstance().getApplicationContext(), NotificationBroadcastReceiver.class);
		intent.setAction("notification_reply_chat_message");
		if (chatThread == null) {
			intent.putExtra("chat_id", chat.chatId);
		} else {
			intent.putExtra("thread_id", chatThread.getId());
		}
		intent.putExtra("chat_session_id", chat.sessionId);
		if (chatThread != null) {
			intent.putExtra("chat_last_message_id", chatThread.getLastMessageId());
		} else {
			intent.putExtra("chat_last_message_id", chat.lastMsgId);
		}

		// The reply text is filled in by the system, so the intent must stay mutable on Android 12+
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
				? PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE)
				: PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Dismissing a chat notice sends notification_clear with chat_id; the static notice sends the
	 * same action without an id.
	 */
	private PendingIntent createChatClearIntent(long chatId) {
		Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
		intent.setAction("notification_clear");
		intent.putExtra("chat_id", chatId);

		return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * The number goes under missed_call_from, the key of missedCallCounts and the tag of notice
	 * 12.
	 */
	private PendingIntent createMissedCallClearIntent(String missedCallID) {
		Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
		intent.setAction("missed_call_notification_clear");
		intent.putExtra("missed_call_from", missedCallID);

		return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Dismissing a chat failure notice sends notification_clear_failed with chat_id, the key of
	 * chatFailedCounts.
	 */
	private PendingIntent createChatFailedClearIntent(long chatId) {
		Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
		intent.setAction("notification_clear_failed");
		intent.putExtra("chat_id", chatId);

		return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Dismissing a thread notice sends thread_notification_clear with thread_id.
	 */
	private PendingIntent createThreadClearIntent(String threadId) {
		Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
		intent.setAction("thread_notification_clear");
		intent.putExtra("thread_id", threadId);

		return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Dismissing a thread failure notice sends notification_clear_failed_thread with thread_id,
	 * the key of threadFailedCounts.
	 */
	private PendingIntent createThreadFailedClearIntent(String threadId) {
		Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
		intent.setAction("notification_clear_failed_thread");
		intent.putExtra("thread_id", threadId);

		return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}


	/**
	 * Same action as createSmsFailedClearIntentById; the two differ only in which extra is set,
	 * sms_session_id here and sms_number there.
	 */
	private PendingIntent createSmsFailedClearIntent(String sessionId) {
		Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
		intent.setAction("sms_notification_clear_failed");
		intent.putExtra("sms_session_id", sessionId);

		return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Dismissing a new-SMS notice sends sms_notification_clear with the session id.
	 */
	private PendingIntent createSmsClearIntent(String sessionId) {
		Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
		intent.setAction("sms_notification_clear");
		intent.putExtra("sms_session_id", sessionId);

		return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Carries the legacy number id, the key of failedSmsCountsById, under sms_number.
	 */
	private PendingIntent createSmsFailedClearIntentById(int number) {
		Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
		intent.setAction("sms_notification_clear_failed");
		intent.putExtra("sms_number", number);

		return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Same as cancelVoicemails.
	 */
	public final void resetVoicemails() {
		cancelVoicemails();
	}

	/**
	 * For every sender still counted, cancels the notice tagged with that sender with id 5, then
	 * forgets all counts. A notice whose count was already cleared by clearVoicemailCount is not
	 * cancelled here.
	 */
	public final void cancelVoicemails() {
		Logger.debug(TAG, "cancelVoicemails()");
		for (HashMap.Entry<String, Integer> entry : voicemailCounts.entrySet()) {
			notificationManager.cancel(entry.getKey(), 5);
		}
		voicemailCounts.clear();
	}

	/**
	 * Opens the SMS conversation; phone is passed through to SmsActivity unchanged and may be
	 * null.
	 */
	private PendingIntent createSmsIntent(String contactSession, String sessionId, Integer phone) {
		return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), SmsActivity.Companion.createIntent(context, contactSession, sessionId, phone), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Opens the legacy SMS screen for the session id.
	 */
	private PendingIntent createSmsOldIntent(String sessionId) {
		return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), SmsActivityOld.Companion.createIntent(context, sessionId), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Small icon drawable resource of the current brand.
	 */
	public static int getNotificationIcon() {
		// Brand index values not listed fall through to the last resource.
		Integer brandIndex = Constants.INITIAL_INDEX;
		if (brandIndex == 4) {
            return 2131231184;
        } else if (brandIndex == 6) {
            return 2131231399;
        } else if (brandIndex == 9) {
            return 2131231228;
        } else if (brandIndex == 1) {
            return 2131231216;
        } else if (brandIndex == 2) {
            return 2131231415;
        } else if (brandIndex == 7) {
            return 2131231281;
        } else if (brandIndex == 8) {
            return 2131231316;
        } else if (brandIndex == 10) {
            return 2131231217;
        } else if (brandIndex == 11) {
            return 2131231336;
        } else if (brandIndex == 12) {
            return 2131231352;
        } else if (brandIndex == 13) {
            return 2131231456;
        }
        return 2131231263;
    }

	/**
	 * Both load outcomes post the invitation, with or without the avatar. onLoadCleared has
	 * nothing to release, because the bitmap is passed on to the notice and not kept.
	 */
	private class MeetingAvatarTarget extends CustomTarget<Bitmap> {
		private final MeetingEvent meetingEvent;
		private final Extension extension;

		MeetingAvatarTarget(MeetingEvent meetingEvent, Extension extension) {
			this.meetingEvent = meetingEvent;
			this.extension = extension;
		}

		@Override
		public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
			showMeetingNotificationBuilt(meetingEvent, bitmap, extension);
		}

		@Override
		public void onLoadFailed(@Nullable Drawable errorDrawable) {
			showMeetingNotificationBuilt(meetingEvent, null, extension);
		}

		@Override
		public void onLoadCleared(@Nullable Drawable placeholder) {
		}
	}

	/**
	 * Posts the new message's notification, with the avatar of the conversation's extension when
	 * it has one.
	 */
	private class SmsNotificationTask implements Runnable {
		private final SmsConversation smsConversation;
		private final SmsMessage smsMessage;

		SmsNotificationTask(SmsConversation smsConversation, SmsMessage smsMessage) {
			this.smsConversation = smsConversation;
			this.smsMessage = smsMessage;
		}

		@Override
		public void run() {
			// An extension id that matches no row leaves the icon null, and the notice is still
			// posted without one.
			Extension extension = App.roomDb.getExtensionDao().findById(smsConversation.getExtensionId());
			Bitmap icon = null;
			if (extension != null) {
				icon = App.getInstance().sessionController.getShortcutsUtils().loadIconBitmapFromUrl(AppUtils.buildAvatarRequest(extension.getAvatar()));
			}

			showSmsMessageNotification(smsConversation, smsMessage, icon);
		}
	}

	/**
	 * Posts the inbox notice whether the avatar loads or not; a failed load only drops the large
	 * icon.
	 */
	private class SmsAvatarTarget extends CustomTarget<Bitmap> {
		private final SmsMessage smsMesage;
		private final SmsConversation smsConversation;
		private final Extension extension;

		/**
		 * Passing size to CustomTarget tells Glide the target's size, which matches the override
		 * used in the request.
		 */
		SmsAvatarTarget(SmsMessage smsMesage, SmsConversation smsConversation, Extension extension, int size) {
			super(size, size);
			this.smsMesage = smsMesage;
			this.smsConversation = smsConversation;
			this.extension = extension;
		}

		@Override
		public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
			showSmsMessageNotification(smsConversation, smsMesage, bitmap);
		}

		@Override
		public void onLoadFailed(@Nullable Drawable errorDrawable) {
			showSmsMessageNotification(smsConversation, smsMesage, null);
		}

		@Override
		public void onLoadCleared(@Nullable Drawable placeholder) {
		}
	}

	/**
	 * A null conversation means the number matched no legacy conversation; both callbacks then
	 * post nothing.
	 */
	private class LegacySmsAvatarTarget extends CustomTarget<Bitmap> {
		private final app.sms.SmsMessage message;
		private final LegacySmsConversation conversation;

		LegacySmsAvatarTarget(app.sms.SmsMessage message, LegacySmsConversation conversation, int size) {
			super(size, size);
			this.message = message;
			this.conversation = conversation;
		}

		@Override
		public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
			if (conversation != null) {
				showContactSmsFailedNotification(message, conversation, bitmap);
			}
		}

		@Override
		public void onLoadFailed(@Nullable Drawable errorDrawable) {
			if (conversation != null) {
				showContactSmsFailedNotification(message, conversation, null);
			}
		}

		@Override
		public void onLoadCleared(@Nullable Drawable placeholder) {
		}
	}

	/**
	 * tag is the number that was looked up, which becomes the notice's tag; jid is null when no
	 * extension matched.
	 */
	private class AttentionAvatarTarget extends CustomTarget<Bitmap> {
		private final String tag;
		private final String name;
		private final String jid;

		AttentionAvatarTarget(String tag, String name, String jid) {
			this.tag = tag;
			this.name = name;
			this.jid = jid;
		}

		@Override
		public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
			showAttentionNotification(tag, name, jid, bitmap);
		}

		@Override
		public void onLoadFailed(@Nullable Drawable errorDrawable) {
			showAttentionNotification(tag, name, jid, null);
		}

		@Override
		public void onLoadCleared(@Nullable Drawable placeholder) {
		}
	}

	/**
	 * The number serves as both the count key and the tag of notice 12; name is the one resolved
	 * in loadMissedCallEvent.
	 */
	private class MissedCallAvatarTarget extends CustomTarget<Bitmap> {
		private final MissedCallNotification missedCallNotification;
		private final String name;

		MissedCallAvatarTarget(MissedCallNotification missedCallNotification, String name) {
			this.missedCallNotification = missedCallNotification;
			this.name = name;
		}

		@Override
		public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
			showMissedCallNotification(missedCallNotification.getNumber(), name, bitmap);
		}

		@Override
		public void onLoadFailed(@Nullable Drawable errorDrawable) {
			showMissedCallNotification(missedCallNotification.getNumber(), name, null);
		}

		@Override
		public void onLoadCleared(@Nullable Drawable placeholder) {
		}
	}

	/**
	 * Runs on the disk executor. A session id that matches no chat drops the message. silent is
	 * false, so the message is added as a new line.
	 */
	private class NewChatMessageTask implements Runnable {
		private final ChatMessage2 messageData;

		NewChatMessageTask(ChatMessage2 messageData) {
			this.messageData = messageData;
		}

		@Override
		public void run() {
			Chat chat = App.getInstance().getRoomDb().getChatDao().findBySessionId(messageData.sessionId);
			if (chat != null) {
				showChatNotificationAsync(chat, messageData, false);
			}
		}
	}

	/**
	 * voicemailId holds the sender id from loadSenderAndNotify, which becomes the count key and
	 * the tag of notice 5.
	 */
	private class VoicemailAvatarTarget extends CustomTarget<Bitmap> {
		private final String voicemailId;
		private final String name;

		VoicemailAvatarTarget(String voicemailId, String name) {
			this.voicemailId = voicemailId;
			this.name = name;
		}

		@Override
		public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
			showVoicemailNotification(voicemailId, name, bitmap);
		}

		@Override
		public void onLoadFailed(@Nullable Drawable errorDrawable) {
			showVoicemailNotification(voicemailId, name, null);
		}

		@Override
		public void onLoadCleared(@Nullable Drawable placeholder) {
		}
	}
}
