/*
 * Turns each UI callback into one Firebase Analytics event sent through the FirebaseAnalytics
 * instance given at construction. Callbacks without an argument go through log(String) with no
 * parameters, and callbacks with a boolean put it under "value". setPage and setTab pass their int
 * to the long overload. onItemSelected and setPanelState build their own Bundle because they carry
 * a string or two flags under other keys. The only state is the FirebaseAnalytics reference, so
 * callbacks may arrive in any order.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.callbacks.UiCallbacks;
import app.callbacks.UiItem;

/**
 * The app's analytics repository: each UI callback is logged to Firebase Analytics as one event,
 * named after the callback, with its argument as the "value" parameter where it has one.
 */
public final class AnalyticsTracker implements UiCallbacks {
    private final FirebaseAnalytics firebaseAnalytics;

    public AnalyticsTracker(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    private void log(String event) {
        // A null Bundle logs the event with its name only.
        firebaseAnalytics.logEvent(event, null);
    }

    private void log(String event, boolean value) {
        // Each event gets a fresh Bundle, so one event's parameters never carry into the next.
        Bundle params = new Bundle();
        params.putBoolean("value", value);
        firebaseAnalytics.logEvent(event, params);
    }

    /**
     * setPage and setTab reach this overload because their int widens to long. For example,
     * setPage(3) logs "page" with value 3L.
     */
    private void log(String event, long value) {
        Bundle params = new Bundle();
        params.putLong("value", value);
        firebaseAnalytics.logEvent(event, params);
    }

    @Override public void onStart() { log("start"); }
    @Override public void onStop() { log("stop"); }
    @Override public void onResume() { log("resume"); }
    @Override public void setLoading(boolean isLoading) { log("loading", isLoading); }
    @Override public void onRefresh() { log("refresh"); }
    @Override public void onClear() { log("clear"); }

    @Override
    public void onItemSelected(UiItem item) {
        Bundle params = new Bundle();
        // String.valueOf turns a null item into "null" instead of throwing; otherwise the logged
        // text is whatever the item's toString returns.
        params.putString("item", String.valueOf(item));
        firebaseAnalytics.logEvent("item_selected", params);
    }

    @Override
    public void setPanelState(boolean open, boolean animate) {
        Bundle params = new Bundle();
        // Both flags go into one event, so setPanelState(true, false) logs panel_state with
        // open=true and animate=false.
        params.putBoolean("open", open);
        params.putBoolean("animate", animate);
        firebaseAnalytics.logEvent("panel_state", params);
    }

    @Override public void onCancel() { log("cancel"); }
    @Override public void onDone() { log("done"); }
    @Override public void onBack() { log("back"); }
    @Override public void setEnabled(boolean enabled) { log("enabled", enabled); }
    @Override public void onOpen() { log("open"); }
    @Override public void onClose() { log("close"); }
    @Override public void onReset() { log("reset"); }
    @Override public void onShow() { log("show"); }
    @Override public void setPage(int page) { log("page", page); }
    @Override public void setTab(int index) { log("tab", index); }
    @Override public void onHide() { log("hide"); }
    @Override public void onSave() { log("save"); }
    @Override public void onUpdate() { log("update"); }
    @Override public void setSelected(boolean isSelected) { log("selected", isSelected); }
    @Override public void onRetry() { log("retry"); }
    @Override public void onSelect() { log("select"); }
    @Override public void onDismiss() { log("dismiss"); }
    @Override public void onConfirm() { log("confirm"); }
    @Override public void onSubmit() { log("submit"); }
    @Override public void onRemove() { log("remove"); }
    @Override public void onError() { log("error"); }
    /**
     * From here on the event names differ from the method names; the string literal, not the
     * method, decides what is logged.
     */
    @Override public void trackJoin(boolean joined) { log("join_meeting", joined); }
    @Override public void joinMeetingEvent(boolean value) { log("join_meeting_from_details", value); }
    @Override public void startMeetingEvent(boolean value) { log("start_meeting", value); }
    @Override public void onChatVisible() { log("meeting_chat_visible"); }
    @Override public void logCallerIdUpdated() { log("caller_id_updated"); }
    @Override public void trackTransfer(boolean direct) { log("call_transfer_direct", direct); }
}
