/*
 * Declares storage for chat threads: lookups, saving, drafts, unread and mute counters,
 * last-message tracking, paging sources and LiveData streams. ThreadSyncHelper gives static bodies
 * for the last-message operations. These bodies read and write the shared Room database through
 * App.roomDb and call back into the repository passed to them. The default methods are aliases
 * that forward to the abstract ones, so implementations supply only the abstract methods.
 */
package app.thread;

import androidx.lifecycle.LiveData;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.ChatLastMessage;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension;

import androidx.paging.DataSource;

import java.util.List;
import java.util.Objects;

import kotlin.coroutines.Continuation;

public interface ThreadRepository {
	ChatThread getThread(String threadId);

	List<ChatThread> listThreads(String sessionId);

	void saveThread(ChatThread thread);

	void updateThread(ChatThread thread);

	void updateThreadName(String id, String name);

	void setDraft(String threadId, String draft, String draftType);

	void updateThreadLastMessage(ChatLastMessage m, ChatThread thread);

	void upsertMessage(ChatLastMessage m, String threadId);

	void clearThreadIfLastMessageMatches(String threadId, String lastMessageUid);

	DataSource.Factory<Integer, ThreadWithRelations> pagedMessages(String threadId);

	DataSource.Factory<Integer, ThreadWithRelations> pagedMessagesBy(String threadId);

	DataSource.Factory<Integer, ThreadWithRelations> pagedMessagesForThread(String sessionId, String threadId);

	int setLastMessageId(String threadId, String lastMessageUid);

	void deleteThread(String threadId);

	void markRead(String threadId);

	void clearAll();

	void setReplyDraft(String threadId, String replyMessageUid);

	String getLastMessageId(String threadId);

	void incrementUnread(String threadId);

	void decrementUnreadCount(String threadId);

	void setMuted(String threadId, boolean muted);

	LiveData<Integer> observeUnreadCount(String threadId);

	LiveData<Integer> observeTotalUnread();

	LiveData<Integer> observeUnreadThreads();

	LiveData<Integer> observeMuted(String threadId);

	LiveData<ChatThread> observeThread(String threadId);

	/**
	 * This is a Kotlin suspend function as seen from Java: it returns the title, or the coroutine
	 * suspension marker when the result comes later through cont.
	 */
	Object fetchThreadTitle(String threadId, Continuation<? super String> cont);

	DataSource.Factory<Integer, ThreadWithRelations> pagedAllThreads();

	DataSource.Factory<Integer, ChatMessageAndExtension> pagedCalls(String sessionId);

	final class ThreadSyncHelper {
		/**
		 * Marks the thread read only when the newest stored message in that thread has the given
		 * uid; if the thread has no messages or a newer one has arrived, nothing changes.
		 * Objects.equals lets two null uids match.
		 */
		public static void clearThreadIfLastMessageMatches(final ThreadRepository repo,
		                                                   String threadId,
		                                                   String lastMessageUid) {
			ChatMessage2 m = App.roomDb.getMessageDao().findLastInThread(threadId);
			if (m != null && Objects.equals(m.uid, lastMessageUid)) {
				repo.markRead(threadId);
			}
		}

		public static void updateThreadLastMessage(ThreadRepository repo,
		                                           ChatLastMessage m,
		                                           ChatThread thread) {
			// A null thread throws NullPointerException here, before any write.
			repo.upsertMessage(m, thread.getId());
		}

		public static void upsertMessage(ThreadRepository repo,
		                                 ChatLastMessage m,
		                                 String threadId) {
			// Keeps one last-message row per thread. When no row exists for the thread's current
			// last-message id, it inserts m and points the thread at it; otherwise it overwrites
			// the row only for a newer message.
			ChatThread t = repo.getThread(threadId);
			ChatLastMessage existing = t == null || t.getLastMsgId() == null ? null : App.roomDb.getChatLastMessageDao().getByUid(t.getLastMsgId());
			if (existing == null) {
				App.roomDb.getChatLastMessageDao().insert(m);
				repo.setLastMessageId(threadId, m.uid);
			} else {
				// The comparison is strict: with a stored 1000, a new 1500 overrides, but a new
				// 1000 keeps the stored row. A non-null existing row implies that t and its id are
				// non-null, so the second clause matters only for an empty id.
				boolean shouldOverride = m.sentTimestamp > existing.sentTimestamp
						|| (t == null || t.getLastMsgId() == null || t.getLastMsgId().isEmpty());
				if (shouldOverride) {
					// Copying the stored id makes the update target that row instead of a new one;
					// it also changes the caller's m object.
					m.id = existing.id; // keep the stored row's id
					App.roomDb.getChatLastMessageDao().update(m);
					repo.setLastMessageId(threadId, m.uid);
				}
			}
		}

	}

	/** Stores when someone last typed in a chat, on the chat of that session id (TypingIndicator's key). */
	void updateTypingTime(String sessionId, long timestamp);

	default ChatThread findById(String threadId) {
		return getThread(threadId);
	}

	default List<ChatThread> findBySession(String sessionId) {
		return listThreads(sessionId);
	}

	default String getSessionId(String threadId) {
		ChatThread thread = getThread(threadId);
		// Returns null for an unknown thread id instead of throwing.
		return thread == null ? null : thread.getSessionId();
	}

	/**
	 * delete, deleteById and deleteByThreadId are aliases of deleteThread, and deleteAll is an
	 * alias of clearAll.
	 */
	default void delete(String threadId) {
		deleteThread(threadId);
	}

	default void deleteById(String threadId) {
		deleteThread(threadId);
	}

	default void deleteByThreadId(String threadId) {
		deleteThread(threadId);
	}

	default void deleteAll() {
		clearAll();
	}

	/**
	 * Forwards to clearThreadIfLastMessageMatches, with the uid as the message to match.
	 */
	default void setLastSeenMessage(String threadId, String messageUid) {
		clearThreadIfLastMessageMatches(threadId, messageUid);
	}

	default void updateLastMessageById(ChatLastMessage m, String threadId) {
		upsertMessage(m, threadId);
	}

	default void updateLastMessage(ChatLastMessage m, String threadId) {
		upsertMessage(m, threadId);
	}

	default void updateLastMessage(ChatLastMessage m, ChatThread thread) {
		updateThreadLastMessage(m, thread);
	}

	default void storeMessage(ChatLastMessage m, ChatThread thread) {
		updateThreadLastMessage(m, thread);
	}

	/** The ids of the messages sent together with the given one, as one upload. */
	default long[] getThreadIds(String messageUid) {
		// Reads the shared database directly instead of going through an implementation, so every
		// implementation gives the same ids for a uid.
		return App.roomDb.getDuplicateMessageDao().getDuplicatesByUid(messageUid);
	}

	/** A thread's last message row of that uid shows the text, such as the deleted-message placeholder. */
	void setLastMessageText(String text, String messageUid);

	/** ThreadDaoImpl's updateThread is the one that inserts the row, its saveThread the one that updates it. */
	default void insert(ChatThread thread) {
		updateThread(thread);
	}

	default void update(ChatThread thread) {
		saveThread(thread);
	}
}
