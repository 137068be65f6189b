/*
 * Holds the dashboard call figures as read-only state flows and refreshes them from dashboard
 * responses. Values come either from the dashboard already held by the app, through refresh, or
 * from fetch events delivered on the main thread while the instance is registered on the event
 * bus. Every update goes through updateFromResponse, which turns the count fields into numbers and
 * keeps the bill text as it is.
 */
package app.dashboard3;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.DashboardResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo6play.R;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DashboardStatsManager {
    private final App app;
    private final StateFlow<Long> answeredCalls;
    /**
     * Each *Source flow is written only inside this class; the matching public field is a
     * read-only view of it created in the constructor.
     */
    private final MutableStateFlow<Long> answeredCallsSource;
    private final String billingLabel;
    private final StateFlow<Pair<Boolean, String>> callsSummary;
    private final MutableStateFlow<Pair<Boolean, String>> callsSummarySource;
    private final EventBus eventBus;
    private final StateFlow<Long> talkTime;
    private final MutableStateFlow<Long> talkTimeSource;
    private final StateFlow<Long> totalCalls;
    private final MutableStateFlow<Long> totalCallsSource;

    /**
     * Default-argument bridge: when bit 1 of the mask is set, the passed response is replaced by
     * the app's stored dashboard, so refresh, which passes mask 1, always reads app.dashboard.
     */
    public static void updateFromResponse$default(DashboardStatsManager dashboardStatsManager, DashboardResponse dashboardResponse, int i, Object obj) {
        if ((i & 1) != 0) {
            dashboardResponse = dashboardStatsManager.app.dashboard;
        }
        dashboardStatsManager.updateFromResponse(dashboardResponse);
    }

    public DashboardStatsManager(App app, EventBus eventBus) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(eventBus, "eventBus");
        this.app = app;
        this.eventBus = eventBus;
        MutableStateFlow<Long> totalCallsState = StateFlowKt.MutableStateFlow(0L);
        this.totalCallsSource = totalCallsState;
        MutableStateFlow<Long> answeredCallsState = StateFlowKt.MutableStateFlow(0L);
        this.answeredCallsSource = answeredCallsState;
        MutableStateFlow<Long> talkTimeState = StateFlowKt.MutableStateFlow(0L);
        this.talkTimeSource = talkTimeState;
        // Start values before any update are zero counts and billing off with a bill of "0.0".
        MutableStateFlow<Pair<Boolean, String>> callsSummaryState = StateFlowKt.MutableStateFlow(new Pair<>(Boolean.FALSE, "0.0"));
        this.callsSummarySource = callsSummaryState;
        this.totalCalls = FlowKt.asStateFlow(totalCallsState);
        this.answeredCalls = FlowKt.asStateFlow(answeredCallsState);
        this.talkTime = FlowKt.asStateFlow(talkTimeState);
        this.callsSummary = FlowKt.asStateFlow(callsSummaryState);
        // Resolved once from resources at construction and returned unchanged afterwards.
        String string = app.getString(R.string.billing);
        Intrinsics.checkNotNullExpressionValue(string, "app.getString(R.string.billing)");
        this.billingLabel = string;
    }

    public final StateFlow<Long> getTotalCalls() {
        return this.totalCalls;
    }

    public final StateFlow<Long> getAnsweredCalls() {
        return this.answeredCalls;
    }

    public final StateFlow<Long> getTalkTime() {
        return this.talkTime;
    }

    public final StateFlow<Pair<Boolean, String>> getCallsSummary() {
        return this.callsSummary;
    }

    public final String getBillingLabel() {
        return this.billingLabel;
    }

    public final void updateFromResponse(DashboardResponse response) {
        // A null response, including a missing stored dashboard, leaves every flow at its previous
        // value.
        if (response != null) {
            // blank values fall back to zero
            String rawTotalCalls = response.getTotalCalls();
            String totalCallsValue = rawTotalCalls == null || StringsKt.isBlank(rawTotalCalls) ? "0" : response.getTotalCalls();
            String rawAnsweredCalls = response.getAnsweredCalls();
            String answeredCallsValue = rawAnsweredCalls == null || StringsKt.isBlank(rawAnsweredCalls) ? "0" : response.getAnsweredCalls();
            String rawTalkTime = response.getTimeOnCall();
            String talkTimeValue = rawTalkTime == null || StringsKt.isBlank(rawTalkTime) ? "0" : response.getTimeOnCall();
            String rawTotalBill = response.getTotalBill();
            // The bill stays text and is never parsed; the billing flag is taken from the response
            // even when the bill is blank.
            Pair<Boolean, String> summary = rawTotalBill == null || StringsKt.isBlank(rawTotalBill)
                    ? new Pair<>(Boolean.valueOf(response.isBillingEnabled()), "0.0")
                    : new Pair<>(Boolean.valueOf(response.isBillingEnabled()), response.getTotalBill());
            // Non-numeric text also falls back to zero: "42" gives 42, "  " becomes "0" and then
            // 0, and "12abc" gives no Long and so 0.
            Long totalCallsNumber = StringsKt.toLongOrNull(totalCallsValue);
            this.totalCallsSource.setValue(totalCallsNumber != null ? totalCallsNumber.longValue() : 0L);
            Long answeredCallsNumber = StringsKt.toLongOrNull(answeredCallsValue);
            this.answeredCallsSource.setValue(answeredCallsNumber != null ? answeredCallsNumber.longValue() : 0L);
            Long talkTimeNumber = StringsKt.toLongOrNull(talkTimeValue);
            this.talkTimeSource.setValue(talkTimeNumber != null ? talkTimeNumber.longValue() : 0L);
            // Setting a value equal to the current one does not re-emit, since StateFlow compares
            // values for equality.
            this.callsSummarySource.setValue(summary);
        }
    }

    /**
     * Shows the dashboard the app already holds, until the next fetch event brings a newer one.
     */
    public final void refresh() {
        updateFromResponse$default(this, null, 1, null);
    }

    public final void registerEventBus() {
        // The isRegistered guards make repeated register or unregister calls do nothing instead of
        // reaching EventBus twice.
        if (!this.eventBus.isRegistered(this)) {
            this.eventBus.register(this);
        }
    }

    public final void unregisterEventBus() {
        if (this.eventBus.isRegistered(this)) {
            this.eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onDashboardDataUpdated(PwEvents.DashboardDataFetched event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Failed fetches are ignored, so the last good figures stay in the flows.
        if (event.isSuccess()) {
            updateFromResponse(event.getResponse());
        }
    }
}
