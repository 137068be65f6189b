/*
 * Scans a QR code with the back camera and hands its decoded text back to the calling screen.
 * onCreate sets up the reader view and sets a cancelled result first, so any exit other than a
 * decode reports RESULT_CANCELED. onResume and onPause start and stop the camera, so it runs only
 * while the screen is in the foreground. The first decoded code ends the activity with RESULT_OK
 * and the text.
 */
package com.zenvavan.glocomgo.ui.setup;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo6play.R;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import app.util2.Logger;

public class QrCodeReaderActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {
    public static final String TAG = "QrCodeReaderActivity";
    private QRCodeReaderView qrCodeReaderView;


    /**
     * The caller reads the text from the "RESULT" extra of the returned intent; calling finish
     * here means only the first decode is ever returned.
     */
    private void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("RESULT", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    // Called when a QR is decoded
    // "text" : the text encoded in QR
    // "points" : points where QR control points are placed in View
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        Logger.logDebug(TAG, "onQRCodeRead: " + text);
        finishWithResult(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_reader);

        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        qrCodeReaderView = findViewById(R.id.qr_decoder_view);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        // Decoding must be switched on, or the listener set just above never receives
        // onQRCodeRead.
        qrCodeReaderView.setQRDecodingEnabled(true);
        // Refocuses every 2000 ms, that is every two seconds, while the camera runs.
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setBackCamera();
        // Default result; it stays in force unless finishWithResult replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar up arrow closes the screen with the result already set, which is the
        // cancelled default from onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume starts it again
        // on return.
        qrCodeReaderView.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        qrCodeReaderView.startCamera();
    }
}
