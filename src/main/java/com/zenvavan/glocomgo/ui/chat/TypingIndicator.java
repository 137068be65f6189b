/*
 * Tracks which users are typing in each chat thread and builds the "is typing" text for a thread.
 * A typing event goes to a background executor, which looks up the user's display name, stores the
 * user with an expiry seven seconds ahead in that thread's list, and writes the time to the thread
 * table. Only the first user in each list has a timer. That timer is a delayed message on a
 * main-looper Handler that carries the user's id and expiry. When it fires, the work returns to
 * the background executor, which drops that user if they are still first with the same expiry and
 * then sets the timer for the next user. The map and lists are concurrent types because background
 * tasks and the callers of the public methods all reach them.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo6play.R;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util2.Logger;

public class TypingIndicator {
    public static final String TAG = "y6";

    /**
     * Timer messages use what=1 with the thread id as obj, which is what cancelScheduledTimeout
     * removes by.
     */
    private TypingHandler typingHandler = new TypingHandler(Looper.getMainLooper());
    /**
     * Key is the thread id. Index 0 is the user whose timer is running, and later users follow in
     * the order they last typed.
     */
    private ConcurrentHashMap<String /*threadId*/, CopyOnWriteArrayList<TypingUser>> typingUsersByThread;

    public TypingIndicator() {
        typingUsersByThread = new ConcurrentHashMap<>();

        resetTimers();
    }

    /**
     * The probe TypingUser finds the entry because equals compares only userId. If the first user
     * is removed, its timer is cancelled. If users remain, scheduleTimeout sets a timer for the
     * current first user; since it cancels any earlier message itself, removing a later user just
     * restarts the first user's timer for the time it has left. An emptied list is dropped, so
     * getTypingText then returns null.
     */
    public void removeTypingUser(String threadId, String userId) {
        CopyOnWriteArrayList<TypingUser> typingUsers = typingUsersByThread.get(threadId);
        if (typingUsers == null) return;

        int index = typingUsers.indexOf(new TypingUser(userId, 0, ""));
        if (index == -1) return; // Typing of this user no longer expected.

        typingUsers.remove(index);

        boolean firstRemoved = index == 0;

        if (firstRemoved)
            cancelScheduledTimeout(threadId);

        if (typingUsers.isEmpty())
            typingUsersByThread.remove(threadId);
        else {
            typingUsersByThread.put(threadId, typingUsers);
            scheduleTimeout(threadId, typingUsers);
        }

        recordTypingTime(threadId); // record typing time
    }

    public void removeExpiredUsersAsync() {
        App.getInstance().getExecutorProvider().backgroundExecutor().execute(this::removeExpiredUsers);
    }

    /**
     * Only the first user of each list is checked. It is removed once its expiry is more than
     * 60000 ms in the past. For example, an expiry at t checked at t+61000 gives 61000, so the
     * user is removed; checked at t+30000, the user stays. Users behind it wait for a later pass
     * or for their timers.
     */
    private void removeExpiredUsers() {
        for (Map.Entry<String, CopyOnWriteArrayList<TypingUser>> entry
                : typingUsersByThread.entrySet()) { // per thread id
            String threadId = entry.getKey();
            CopyOnWriteArrayList<TypingUser> typingUserList = entry.getValue();

            if (typingUserList == null || typingUserList.isEmpty())
                continue;

            TypingUser typingUser = typingUserList.get(0);

            long currentTimeMillis = System.currentTimeMillis();
            long diff = currentTimeMillis - typingUser.expireTime;
            if (diff > 60000) { // expired more than a minute ago
                typingUserList.remove(typingUser); // remove user

                if (typingUserList.isEmpty()) {
                    typingUsersByThread.remove(threadId);
                } else {
                    typingUsersByThread.put(threadId, typingUserList);
                    scheduleTimeout(threadId, typingUserList);
                }

                recordTypingTime(threadId);
            }
        }
    }

    public void resetTimers() {
        cancelTimeout();
    }

    /**
     * Null thread id or no typists gives null. One typist gives user_is_typing with their name,
     * which may be empty. Two or more give users_are_typing with the count, for example 3.
     */
    public String getTypingText(String threadId) {
        if (threadId == null) return null;

        CopyOnWriteArrayList<TypingUser> typingUsers = typingUsersByThread.get(threadId);
        if (typingUsers == null || typingUsers.isEmpty()) {
            return null;
        }

        TypingUser firstTypingUser = typingUsers.get(0); // always display first expected user
        if (typingUsers.size() == 1 && firstTypingUser != null) {
            return App.getInstance().getString(R.string.user_is_typing, firstTypingUser.name);
        } else {
            return App.getInstance().getString(R.string.users_are_typing, typingUsers.size());
        }
    }

    /**
     * Returns at once; the name lookup and the database write run on the background executor.
     */
    public void onUserTyping(String threadId, String userId) {
        App.getInstance().getExecutorProvider().backgroundExecutor().execute(() -> addTypingUser(threadId, userId));
    }

    /**
     * A thread with no list gets a new list and a timer. An unknown user is appended without a
     * timer, because the first user's timer still runs. A known later user moves to the end with a
     * fresh expiry. A known first user goes through replaceFirstUser. For example, [A,B] with A
     * typing again becomes [B,A], with a timer for B's remaining time.
     */
    private void addTypingUser(String threadId, String userId) {
        CopyOnWriteArrayList<TypingUser> typingUsers = typingUsersByThread.get(threadId);

        Extension extension = App.getInstance().roomDb.getExtensionDao().findByUserId(userId);
        // An empty name is used when there is no extension row or it has no name.
        String name = extension == null || extension.getName() == null ?
                "" : extension.getName();

        TypingUser typingUser = new TypingUser(userId, computeExpiryTime(), name);

        if (typingUsers == null) {
            typingUsers = new CopyOnWriteArrayList<>();
            typingUsers.add(typingUser);
            scheduleTimeout(threadId, typingUsers);
            Logger.log(TAG, "User started typing from empty list: " + typingUser);
        } else {
            int indexOf = typingUsers.indexOf(typingUser);
            if (indexOf == -1) { // user not found
                typingUsers.add(typingUser);
                Logger.log(TAG, "User started typing: " + typingUser);
            } else {
                if (indexOf != 0) { // subsequent user, should reorder
                    typingUsers.remove(indexOf); // remove
                    typingUsers.add(typingUser); // and re-add to end
                    Logger.log(TAG, "Subsequent continued typing: " + typingUser);
                } else { // first item, just update expire value
                    // remove first user from list
                    replaceFirstUser(threadId, typingUsers, typingUser);
                    Logger.log(TAG, "First user continued typing: " + typingUser);
                }
            }
        }

        // For an existing thread this stores the same list instance again; for a new thread it
        // adds the list.
        typingUsersByThread.put(threadId, typingUsers);

        recordTypingTime(threadId); // record typing time
    }

    /**
     * The delay is the first user's remaining time, clamped at 0; an expiry 7000 ms ahead gives
     * 7000. The earlier message for the thread is removed first, so each thread waits on one
     * timer. The bundle records which user and expiry the timer was set for.
     */
    private void scheduleTimeout(String threadId, CopyOnWriteArrayList<TypingUser> users) {
        TypingUser first = users.get(0);

        // set a timeout here for the first user

        long timeoutDelayMillis = first.getRemainingTime();
        if (timeoutDelayMillis < 0) timeoutDelayMillis = 0;

        cancelScheduledTimeout(threadId);

        Message message = typingHandler.obtainMessage(1, threadId);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", first.userId);
        bundle.putLong("expire_time", first.expireTime);
        message.setData(bundle);

        typingHandler.sendMessageDelayed(message, timeoutDelayMillis);

        Logger.log(TAG, "Timeout interval set to " + timeoutDelayMillis + "s for " + first);
    }

    /**
     * An empty thread id cancels nothing.
     */
    private void cancelScheduledTimeout(String threadId) {
        if (typingHandler != null && !TextUtils.isEmpty(threadId)) {
            typingHandler.removeMessages(1, threadId);
        }
    }

    private void cancelTimeout() {
        if (typingHandler != null) {
            typingHandler.removeMessages(1); // all
        }
    }

    /**
     * Now plus 7000 ms; a user who sends no new event is due to time out then.
     */
    private long computeExpiryTime() {
        long currentTime = System.currentTimeMillis();
        long timeoutMillis = 7000; // 7 seconds
        return currentTime + timeoutMillis;
    }

    /**
     * The user moves from index 0 to the end, so the next user becomes first and the timer is set
     * for them.
     */
    private void replaceFirstUser(String threadId, CopyOnWriteArrayList<TypingUser> typingUsers,
                                  TypingUser typingUser) {
        typingUsers.remove(0);
        typingUsers.add(typingUser);

        scheduleTimeout(threadId, typingUsers);
    }

    /**
     * Called after every change to a thread's list, with the current time.
     */
    private void recordTypingTime(String threadId) {
        App.getInstance().roomDb.getThreadDao().updateTypingTime(
                threadId, System.currentTimeMillis());
    }

    /**
     * Runs on the main looper and hands the check to the background executor. A message whose obj
     * is not a String, or that has no bundle data, is ignored.
     */
    private void handleTimeoutMessage(Message message) {
        Bundle data = message.getData();
        Object obj = message.obj;
        if (obj instanceof String && data != null) {
            String threadId = (String) obj;
            App.getInstance().getExecutorProvider().backgroundExecutor().execute(() -> removeUserIfExpired(threadId, data));
        }
    }

    /**
     * If the first user has typed again or been replaced since the timer was set, the stored
     * expiry or id no longer matches and the message does nothing. For example, a bundle expiry of
     * 1000 against a current expiry of 8000 returns early.
     */
    private void removeUserIfExpired(String threadId, Bundle data) {
        CopyOnWriteArrayList<TypingUser> typingUsers = typingUsersByThread.get(threadId);
        if (typingUsers == null || typingUsers.isEmpty()) return;

        TypingUser first = typingUsers.get(0);

        long expectedExpireTime = data.getLong("expire_time", -1);
        String expectedUserId = data.getString("user_id", null);

        // first user:
        if (first != null) {
            // check if expire time and userId is still the same
            // to handle case where different user is updated before timeout message arrives
            boolean allMatch = first.expireTime == expectedExpireTime &&
                    Objects.equals(first.userId, expectedUserId);
            if (!allMatch) return;

            typingUsers.remove(first); // remove user

            if (typingUsers.isEmpty())
                typingUsersByThread.remove(threadId);
            else {
                typingUsersByThread.put(threadId, typingUsers);
                scheduleTimeout(threadId, typingUsers);
            }

            recordTypingTime(threadId); // record typing time
        }
    }

    /**
     * Equality and hash use only userId, so indexOf and remove find a user whatever their expiry
     * or name.
     */
    public class TypingUser {
        String userId;
        long expireTime;
        String name;

        public TypingUser(String userId, long expireTime, String name) {
            this.userId = userId;
            this.expireTime = expireTime;
            this.name = name;
        }

        /**
         * Negative once the expiry has passed; scheduleTimeout clamps such values to 0.
         */
        public long getRemainingTime() {
            return expireTime - System.currentTimeMillis();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TypingUser that = (TypingUser) o;
            return Objects.equals(userId, that.userId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(userId);
        }

        @Override
        public String toString() {
            return "TypingUser{" +
                    "userID='" + userId + '\'' +
                    ", name='" + name + '\'' +
                    ", expireTime=" + expireTime +
                    '}';
        }
    }

    private class TypingHandler extends Handler {
        public TypingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            }

            if (msg.what == 1) {
                handleTimeoutMessage(msg);
            }
        }
    }
}
