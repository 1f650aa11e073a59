/*
 * Loads Common.BASE_URL + "/payment?code=" + the stored Key's code into the WebView, reading
 * KeyPrefs under the app's gameId. With no stored login, getKey's default code goes into the
 * query.
 */
package com.ellaza.tooltaixiuai;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the server's top-up page for the logged in user's code.
 */
public class PaymentActivity extends AppCompatActivity {
    WebView wvPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        wvPayment = findViewById(R.id.wvPayment);
        Key key = new KeyPrefs(getApplicationContext()).getKey(getString(R.string.gameId));
        wvPayment.loadUrl(Common.BASE_URL + "/payment?code=" + key.getCode());
    }
}
