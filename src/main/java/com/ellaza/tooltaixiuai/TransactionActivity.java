/*
 * Shows the balance and transaction history of the account saved for this app. onCreate loads the
 * Key stored in KeyPrefs under gameId. An empty email counts as logged out and opens
 * LoginActivity; otherwise getTransactions is called with the key's code. The reply's totalAmount
 * fills the balance label, and its data array is parsed by Gson into Transaction objects shown
 * through TransactionAdapter under a fixed header row. The top-up button opens PaymentActivity, or
 * LoginActivity when no email is saved.
 */
package com.ellaza.tooltaixiuai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ellaza.tooltaixiuai.api.GameAPI;
import com.ellaza.tooltaixiuai.api.GameAPIClient;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionActivity extends AppCompatActivity {
    Button btnNapXu2;
    Context context;
    private String gameId;
    private Key key;

    ListView lvLichSuGiaoDich;
    TextView lblSoDuValue2;
    private KeyPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        this.context = getApplicationContext();
        this.lvLichSuGiaoDich = findViewById(R.id.lvLichSuGiaoDich);
        View header = LayoutInflater.from(this.context).inflate(R.layout.head_item_transaction, null, false);
        // The header is added before any adapter is set, which older Android versions require; it
        // stays above the rows even when the list is empty.
        this.lvLichSuGiaoDich.addHeaderView(header);
        this.lblSoDuValue2 = findViewById(R.id.lblSoduValue2);
        this.btnNapXu2 = findViewById(R.id.btnNapXu2);
        this.gameId = getString(R.string.gameId);
        this.prefs = new KeyPrefs(this.context);
        // Loaded once here; both the login check below and the click listener use this same
        // snapshot.
        this.key = this.prefs.getKey(this.gameId);
        // An empty email means no account is saved, so the history is never requested in that
        // case.
        if (!this.key.getEmail().isEmpty()) {
            getTransactions(this.key.getCode());
        } else {
            Intent intent = new Intent(this.context, LoginActivity.class);
            finish();
            startActivity(intent);
        }
        this.btnNapXu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the key loaded in onCreate, so a login made elsewhere after this screen
                // opened is not seen here.
                if (key.getEmail().isEmpty()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // The "from" extra is sent only on this path, telling LoginActivity which
                    // screen asked for the login.
                    intent.putExtra("from", "PaymentActivity");
                    finish();
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(context, PaymentActivity.class);
                finish();
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is handled by Common.processMenu, and its result tells the framework
        // whether the item was consumed.
        return Common.processMenu(item, this);
    }

    /**
     * A non-empty code starts an asynchronous fetch and returns at once. An empty code sets an
     * empty adapter instead, so the list shows only the header.
     */
    private void getTransactions(String code) {
        if (!code.equals("")) {
            GameAPIClient.getClient().create(GameAPI.class).getTransactions(code).enqueue(new Callback<JsonObject>() {
                // Holds the balance parsed from the latest response; it is only read inside
                // onResponse.
                private int totalAmount;

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null && !response.body().isJsonNull() && response.body().isJsonObject()) {
                        JsonObject dataRes = response.body().getAsJsonObject();
                        // A reply without totalAmount shows Common.formatNumThousand(0) instead of
                        // leaving the old balance.
                        this.totalAmount = dataRes.has("totalAmount") ? dataRes.get("totalAmount").getAsInt() : 0;
                        lblSoDuValue2.setText(Common.formatNumThousand(this.totalAmount));
                        // If data is missing or not an array, the balance is still updated but the
                        // list keeps its current adapter.
                        if (dataRes.has("data") && dataRes.get("data").isJsonArray()) {
                            JsonArray array = dataRes.get("data").getAsJsonArray();
                            // The TypeToken keeps the generic element type, so Gson builds
                            // Transaction objects rather than generic maps.
                            Type listType = new TypeToken<ArrayList<Transaction>>() {
                            }.getType();
                            Gson gson = new Gson();
                            ArrayList<Transaction> transactions = gson.fromJson(array, listType);
                            TransactionAdapter adapter = new TransactionAdapter(context, transactions);
                            lvLichSuGiaoDich.setAdapter(adapter);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Failures are only logged; the balance and list are left as they were.
                    Log.i("msg", "" + t.getMessage());
                }
            });
            // Skips the empty-list fallback below, which is meant only for an empty code.
            return;
        }
        TransactionAdapter adapter = new TransactionAdapter(this.context, new ArrayList<>());
        this.lvLichSuGiaoDich.setAdapter(adapter);
    }
}
