/*
 * Shows live call-quality charts (max jitter, average kbps and packet loss as TX/RX pairs, plus an
 * Opus bitrate line) for the call whose id arrives in the launch intent. onCreate sets up the four
 * charts with identical styling, shows a progress view in place of the graphs, registers with
 * EventBus and turns on DND in pwService; onDestroy undoes the last two. Each CallInfo event runs
 * on the main thread, is filtered by call id, and looks up a ShapeGroup of stored samples. The
 * first matching event replays every stored point through updateCharts into addEntry; later events
 * append only the newest point.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;
import com.github.mikephil.charting.charts.LineChart;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import app.calllog.ShapeGroup;
import app.util2.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class CallStatsActivity extends AppCompatActivity {

    public static final String TAG = CallStatsActivity.class.getSimpleName();

    private LineChart bitrateChart;
    private LineChart jitterChart;
    private LineChart bpsChart;
    private LineChart packetLossChart;
    private TextView codecText;
    private View graphsWrapper;
    private View progressBar;

    /**
     * Read from "EXTRA_CALL_ID" in onCreate; it falls back to 0 when the extra is missing. Events
     * whose getId() differs are dropped, but only after they have revealed the graphs.
     */
    private int callId;

    /**
     * Zero means the stored history has not been replayed yet. After the first replay it holds the
     * point count and is never updated again. If the first event carried no points it stays 0, so
     * the next event replays the history instead.
     */
    private int sampleCount = 0;

    /**
     * Uses the same extra key that onCreate reads, so the two must stay in step.
     */
    public static void start(Activity activity, int callId){
        Intent intent = new Intent(activity, CallStatsActivity.class);
        intent.putExtra("EXTRA_CALL_ID", callId);
        activity.startActivity(intent);
    }

    /**
     * Appends one sample to chart, or builds the chart's data on the first call. The "bitrate" id
     * keeps a single magenta set fed from right and ignores left. Every other id keeps a blue TX
     * set fed from right and a red RX set fed from left. The logged "yTx" is right and "yRx" is
     * left.
     */
    private void addEntry(String id, LineChart chart, float right, float left, String name){
        Logger.log(TAG, "addEntry " + id + " yTx=" + right + " yRx=" +  left);

        // For the single-set case, existing data counts as present once it has at least one set.
        // The two-set branch below needs more than one.
        if(id.equals("bitrate")){
            // add a new x-value first
            if(chart.getData() != null && chart.getData().getDataSetCount() > 0){

                LineDataSet tx = (LineDataSet) chart.getData().getDataSetByIndex(0);

                // The visible window and the x-axis maximum track the sample count plus 20. With 5
                // existing points both become 25 and the new point lands at x=5. Starting from the
                // second sample, this replaces the 60 set in onCreate.
                chart.setMaxVisibleValueCount(tx.getValues().size() + 20);
                chart.getXAxis().setAxisMaximum(tx.getValues().size() + 20);
                chart.getXAxis().setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

                // The x value is the current list size, so points sit at 0, 1, 2 and so on with no
                // gaps. The label is then rewritten to show the latest value.
                tx.getValues().add(new Entry(tx.getValues().size(), right));

                tx.setLabel(name + " (curr. " + right + ")");

                // The LineData must recompute its bounds before the chart recalculates, and
                // invalidate() then redraws. Skipping any of these leaves the new point off
                // screen.
                chart.getData().notifyDataChanged();

                chart.notifyDataSetChanged();
                chart.invalidate();
            }else {
                // create 1 new DataSet
                ArrayList<Entry> val1 = new ArrayList<>();

                // The first sample is placed at x=0, so later appends continue from x=1.
                val1.add(new Entry(0, right));

                LineDataSet tx = new LineDataSet(val1, name);
                tx.setDrawIcons(false);
                tx.setDrawCircles(false);
                tx.setColor(Color.MAGENTA);
                tx.setLineWidth(1f);
                tx.setDrawValues(false);

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(tx);

                chart.setData(new LineData(dataSets));
            }
        }else {
            // add a new x-value first
            if(chart.getData() != null && chart.getData().getDataSetCount() > 1){

                // TX is always index 0 and RX index 1, matching the order in which they are added
                // below. Both lists grow together, so their next x values are equal. For example,
                // with name "Max. jitter" and right=12.5, the TX label reads "Max. jitter TX
                // (curr. 12.5)".
                LineDataSet tx = (LineDataSet) chart.getData().getDataSetByIndex(0);
                LineDataSet rx = (LineDataSet) chart.getData().getDataSetByIndex(1);

                chart.setMaxVisibleValueCount(tx.getValues().size() + 20);
                chart.getXAxis().setAxisMaximum(tx.getValues().size() + 20);

                tx.getValues().add(new Entry(tx.getValues().size(), right));
                rx.getValues().add(new Entry(rx.getValues().size(), left));

                tx.setLabel(name + " TX (curr. " + right + ")");
                rx.setLabel(name + " RX (curr. " + left + ")");

                chart.getData().notifyDataChanged();

                chart.notifyDataSetChanged();
                chart.invalidate();
            }else {
                // create 2 new DataSets
                ArrayList<Entry> val1 = new ArrayList<>();

                val1.add(new Entry(0, right));

                LineDataSet tx = new LineDataSet(val1, name + " TX");
                tx.setDrawIcons(false);
                tx.setDrawCircles(false);
                tx.setColor(Color.BLUE);
                tx.setLineWidth(1f);
                tx.setDrawValues(false);

                ArrayList<Entry> val2 = new ArrayList<>();

                val2.add(new Entry(0, left));

                LineDataSet rx = new LineDataSet(val2, name + " RX");
                rx.setDrawIcons(false);
                rx.setDrawCircles(false);
                rx.setColor(Color.RED);
                rx.setLineWidth(1f);
                rx.setDrawValues(false);

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(tx);
                dataSets.add(rx);

                chart.setData(new LineData(dataSets));
            }
        }

    }

    /**
     * Fans one sample out to all four charts in a fixed order. The bitrate chart is updated even
     * while it is hidden, so its history stays complete if the codec later shows Opus.
     */
    private void updateCharts(float maxJitterTx, float maxJitterRx, float avgKbpsTx, float avgKbpsRx, float packetLossTx, float packetLossRx, float opusBr){
        // The 0 passed as left is discarded by the single-set bitrate path.
        addEntry("bitrate", bitrateChart, opusBr, 0, "Opus bitrate callback");
        addEntry("jitter", jitterChart, maxJitterTx, maxJitterRx, "Max. jitter");
        addEntry("kbps", bpsChart, avgKbpsTx, avgKbpsRx, "Avg. kbps");
        addEntry("loss", packetLossChart, packetLossTx, packetLossRx, "Packet loss %");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log(TAG, "onCreate");

        callId = getIntent().getIntExtra("EXTRA_CALL_ID", 0);

        setContentView(R.layout.activity_call_stats);

        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        progressBar = findViewById(R.id.activity_call_stats_progress_bar);
        graphsWrapper = findViewById(R.id.activity_call_stats_graphs_wrapper);
        codecText = findViewById(R.id.activity_call_stats_codec);

        // bitrate chart
        bitrateChart = findViewById(R.id.activity_call_stats_bitrate_tx);
        bpsChart = findViewById(R.id.activity_call_stats_bps_tx);
        packetLossChart = findViewById(R.id.activity_call_stats_packet_loss_tx);
        jitterChart = findViewById(R.id.activity_call_stats_jitter);

        // The bitrate chart stays hidden until an event reports an Opus codec.
        bitrateChart.setVisibility(View.GONE);

        // The graphs remain hidden behind the progress view until the first CallInfo event
        // arrives.
        graphsWrapper.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        bitrateChart.setDrawGridBackground(false);
        // no description text
        bitrateChart.getDescription().setEnabled(false);
        // enable touch gestures
        bitrateChart.setTouchEnabled(true);
        // enable scaling and dragging
        bitrateChart.setDragEnabled(true);
        bitrateChart.setScaleEnabled(true);
        bitrateChart.setPinchZoom(true);

        // This is only the starting window; addEntry replaces it with the sample count plus 20.
        bitrateChart.setMaxVisibleValueCount(30);

        XAxis xAxis = bitrateChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setGranularity(1f);
        xAxis.setAxisMaximum(60f);

        xAxis.setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

        YAxis leftAxis = bitrateChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        // The y range is fixed at 0–100 and is not recalculated from the data in this class. This
        // holds for all four charts.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);

        leftAxis.setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

        YAxis rightAxis = bitrateChart.getAxisRight();
        // Only the left axis is used; the right axis is disabled.
        rightAxis.setEnabled(false);

        XAxis x = bitrateChart.getXAxis();
        // Turns off vertical grid lines for the same axis object that was given dashed-line
        // settings above, so only the horizontal dashed grid from the left axis is drawn.
        x.setDrawGridLines(false);

        // mark legend label color
        bitrateChart.getLegend().setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

        // jitter chart =============
        jitterChart.setDrawGridBackground(false);
        // no description text
        jitterChart.getDescription().setEnabled(false);
        // enable touch gestures
        jitterChart.setTouchEnabled(true);
        // enable scaling and dragging
        jitterChart.setDragEnabled(true);
        // The jitter, kbps and packet-loss charts repeat the bitrate chart's configuration setting
        // for setting. A styling change therefore has to be made in all four blocks.
        jitterChart.setScaleEnabled(true);
        jitterChart.setPinchZoom(true);

        jitterChart.setMaxVisibleValueCount(30);

        XAxis xAxis1 = jitterChart.getXAxis();
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis1.enableGridDashedLine(10f, 10f, 0f);
        xAxis1.setGranularity(1f);
        xAxis1.setAxisMaximum(60f);

        xAxis1.setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

        YAxis leftAxis1 = jitterChart.getAxisLeft();
        leftAxis1.removeAllLimitLines();
        leftAxis1.setAxisMaximum(100f);
        leftAxis1.setAxisMinimum(0f);
        leftAxis1.enableGridDashedLine(10f, 10f, 0f);
        leftAxis1.setDrawZeroLine(false);
        leftAxis1.setDrawLimitLinesBehindData(true);

        leftAxis1.setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

        YAxis rightAxis1 = jitterChart.getAxisRight();
        rightAxis1.setEnabled(false);

        XAxis x1 = jitterChart.getXAxis();
        x1.setDrawGridLines(false);

        jitterChart.getLegend().setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

        // bps TX chart =============
        bpsChart.setDrawGridBackground(false);
        // no description text
        bpsChart.getDescription().setEnabled(false);
        // enable touch gestures
        bpsChart.setTouchEnabled(true);
        // enable scaling and dragging
        bpsChart.setDragEnabled(true);
        bpsChart.setScaleEnabled(true);
        bpsChart.setPinchZoom(true);

        bpsChart.setMaxVisibleValueCount(30);

        XAxis xAxis2 = bpsChart.getXAxis();
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.enableGridDashedLine(10f, 10f, 0f);
        xAxis2.setGranularity(1f);
        xAxis2.setAxisMaximum(60f);

        xAxis2.setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

        YAxis leftAxis2 = bpsChart.getAxisLeft();
        leftAxis2.removeAllLimitLines();
        leftAxis2.setAxisMaximum(100f);
        leftAxis2.setAxisMinimum(0f);
        leftAxis2.enableGridDashedLine(10f, 10f, 0f);
        leftAxis2.setDrawZeroLine(false);
        leftAxis2.setDrawLimitLinesBehindData(true);

        leftAxis2.setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

        YAxis rightAxis2 = bpsChart.getAxisRight();
        rightAxis2.setEnabled(false);

        XAxis x2 = bpsChart.getXAxis();
        x2.setDrawGridLines(false);

        bpsChart.getLegend().setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

        // packet loss TX chart =============
        packetLossChart.setDrawGridBackground(false);
        // no description text
        packetLossChart.getDescription().setEnabled(false);
        // enable touch gestures
        packetLossChart.setTouchEnabled(true);
        // enable scaling and dragging
        packetLossChart.setDragEnabled(true);
        packetLossChart.setScaleEnabled(true);
        packetLossChart.setPinchZoom(true);

        packetLossChart.setMaxVisibleValueCount(30);

        XAxis xAxis3 = packetLossChart.getXAxis();
        xAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis3.enableGridDashedLine(10f, 10f, 0f);
        xAxis3.setGranularity(1f);
        xAxis3.setAxisMaximum(60f);

        xAxis3.setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

        YAxis leftAxis3 = packetLossChart.getAxisLeft();
        leftAxis3.removeAllLimitLines();
        leftAxis3.setAxisMaximum(100f);
        leftAxis3.setAxisMinimum(0f);
        leftAxis3.enableGridDashedLine(10f, 10f, 0f);
        leftAxis3.setDrawZeroLine(false);
        leftAxis3.setDrawLimitLinesBehindData(true);

        leftAxis3.setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

        YAxis rightAxis3 = packetLossChart.getAxisRight();
        rightAxis3.setEnabled(false);

        XAxis x3 = packetLossChart.getXAxis();
        x3.setDrawGridLines(false);

        packetLossChart.getLegend().setTextColor(ContextCompat.getColor(CallStatsActivity.this, R.color.primaryColor));

        // Registration comes last because onEvent uses the chart and view fields assigned above.
        EventBus.getDefault().register(this);

        // DND is enabled for as long as this screen lives. It is switched off in onDestroy, and
        // both calls are skipped when pwService is null.
        if(App.getInstance().pwService != null) {
            App.getInstance().pwService.setDnd(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);

        if(App.getInstance().pwService != null) {
            App.getInstance().pwService.setDnd(false);
        }
    }

    /**
     * MAIN thread mode lets this method touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallInfo event){

        Logger.log(TAG, "onEvent CallStats");

        // The graphs are revealed before the call-id filter runs, so an event for any call ends
        // the loading state.
        graphsWrapper.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        if(event.getId() != callId){
            return;
        }

        // The filter above compares getId() with callId, but the lookup here is keyed by
        // getCallId().
        ShapeGroup s = App.getInstance().pwService.getRemoteNames().get(event.getCallId());

        codecText.setText(s.getCodecName());

        // The match is case-sensitive and uses a substring, so any codec name that contains "opus"
        // shows the chart.
        if(!s.getCodecName().contains("opus")){
            bitrateChart.setVisibility(View.GONE);
        }else {
            bitrateChart.setVisibility(View.VISIBLE);
        }

        // The first event replays the whole stored history so the charts start filled rather than
        // empty.
        if(sampleCount == 0){
            for(ShapeGroup.ShapePoint sp : s.getPoints()){
                updateCharts(sp.getJitterTx(), sp.getJitterRx(), sp.getKbpsTx(), sp.getKbpsRx(), sp.getPacketLossTx(), sp.getPacketLossRx(), sp.getOpusBitrate());
            }

            sampleCount = s.getPoints().size();
        }else {
            // Later events plot only the newest stored point. If two samples were stored between
            // events, the earlier one is never drawn.
            ShapeGroup.ShapePoint sp = s.getPoints().get(s.getPoints().size() - 1);
            updateCharts(sp.getJitterTx(), sp.getJitterRx(), sp.getKbpsTx(), sp.getKbpsRx(), sp.getPacketLossTx(), sp.getPacketLossRx(), sp.getOpusBitrate());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button closes this screen. Other items go to the default handling.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
