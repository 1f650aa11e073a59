/*
 * Shows the signed-in account's coin balance and subscription expiry, and lets the user buy a
 * subscription package with those coins. onCreate reads the stored Key for the gameId string
 * resource and then starts two independent asynchronous requests. getTransactions puts the balance
 * into totalAmount and writes the expired flag back to KeyPrefs, while loadGoiCuoc fills goiCuocs
 * and the package spinner. The pay handler reads both results, and it relies on the spinner
 * holding a placeholder at position 0, so goiCuocs is always indexed one lower than the spinner. A
 * CountDownTimer shows a rotating purchase notice until onDestroy cancels it.
 */
package com.ellaza.tooltaixiuai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ellaza.tooltaixiuai.api.GameAPI;
import com.ellaza.tooltaixiuai.api.GameAPIClient;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {
    Button btnLogout, btnTransaction, btnThanhToan, btnNapXu;
    TextView txtSoDienThoai, lblSoDuValue;
    Context context;
    /**
     * Stores the Key per gameId, and getTransactions writes the refreshed expired flag back
     * through it.
     */
    private KeyPrefs prefs;
    Spinner spGoi;
    private TextView lblExpireDate, lblPrice, lblDays, lblGift, lblTotalDays, lblMessageThanhToan, lblHanSuDungValue;
    /**
     * The package chosen in the last pay click, read later by the confirm dialog's callback when
     * it builds the request.
     */
    GoiCuoc goiCuocThanhToan;
    String gameId;
    /**
     * Null until loadGoiCuoc gets a data array, and in the same order as spinner entries 1..n.
     */
    ArrayList<GoiCuoc> goiCuocs;
    /**
     * Coin balance from the last getTransactions response. It stays 0 until that response arrives.
     */
    int totalAmount;
    /**
     * The session used by every handler. An empty email counts as logged out.
     */
    private Key key;
    TextView lblUserMuaHang;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Application context used for intents and animations. Dialogs use ProfileActivity.this
        // instead, because an AlertDialog needs an activity window to show in.
        context = getApplicationContext();
        btnLogout = findViewById(R.id.btnLogout);
        btnTransaction = findViewById(R.id.btnTransaction);
        btnThanhToan = findViewById(R.id.btnThanhToan);
        btnNapXu = findViewById(R.id.btnNapXu);
        txtSoDienThoai = findViewById(R.id.txtSoDienThoai);
        lblSoDuValue = findViewById(R.id.lblSoduValue);
        spGoi = findViewById(R.id.spGoi);
        lblPrice = findViewById(R.id.lblPrice);
        lblDays = findViewById(R.id.lblDays);
        lblGift = findViewById(R.id.lblGift);
        lblTotalDays = findViewById(R.id.lblTotalDays);
        lblMessageThanhToan = findViewById(R.id.lblMessageThanhToan);
        lblHanSuDungValue   = findViewById(R.id.lblHanSuDungValue);
        lblExpireDate = findViewById(R.id.lblExpireDate);
        lblUserMuaHang = findViewById(R.id.lblUserMuaHang);

        gameId = getString(R.string.gameId);

        prefs   = new KeyPrefs(context);
        key     = prefs.getKey(gameId);
        // A non-empty email is the only login test here. In the else branch finish() does not
        // return, so the rest of onCreate still runs and registers listeners on a closing
        // activity.
        if (!key.getEmail().isEmpty()) {
            // login
            btnLogout.setVisibility(View.VISIBLE);
            btnTransaction.setVisibility(View.VISIBLE);
            txtSoDienThoai.setText(key.getEmail());
            // Fills balance and expiry asynchronously. Until it responds, totalAmount is 0.
            getTransactions(key.getCode());
        } else {
            txtSoDienThoai.setText("");
            Intent i = new Intent(context, LoginActivity.class);
            finish();
            startActivity(i);
        }
        // Keeps the pay button disabled until the package list has loaded.
        loadGoiCuoc();

        btnThanhToan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (key.getEmail().isEmpty()) {
                    // Change to Login page
                    lblMessageThanhToan.setText("Vui lòng đăng nhập");
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("from", "ProfileActivity");
                    startActivity(i);
                    return;
                }

                // Position 0 is the placeholder entry added in loadGoiCuoc, so it means no package
                // is chosen yet.
                if (spGoi.getSelectedItemPosition() == 0) {
                    lblMessageThanhToan.setText("Vui lòng chọn gói cước");
                    spGoi.requestFocusFromTouch();
                    return;
                }

                // Undoes the placeholder offset. For example, spinner position 2 maps to
                // goiCuocs.get(1), the second package.
                int index = spGoi.getSelectedItemPosition() - 1;
                goiCuocThanhToan = goiCuocs.get(index);
                // The label text shown in the spinner is reused in both confirmation dialogs, so
                // the user sees the same wording.
                String selectedItemText = ((TextView) spGoi.getSelectedView()).getText().toString();
                // Compares against the last fetched balance. A click before getTransactions
                // answers sees 0, so any positive price goes to the top-up dialog.
                if (goiCuocThanhToan.getPrice() > totalAmount) {
                    // Not enough balance: offer to top up
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                    builder.setMessage("Không đủ xu để thanh toán mua gói cước [" + selectedItemText + "]. Bạn có mua nạp thêm xu không?")
                            .setTitle("Xác nhận thanh toán")
                            .setPositiveButton("Có", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent(context, PaymentActivity.class);
                                    startActivity(i);
                                }
                            })
                            .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                }
                            });
                    builder.show();
                } else {
                    lblMessageThanhToan.setText("");
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                    builder.setMessage("Bạn có chắc chắn muốn mua gói cước ["+selectedItemText+"] không?")
                            .setTitle("Xác nhận thanh toán")
                            .setPositiveButton("Có", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Call api add transaction
                                    btnThanhToan.setEnabled(false);
                                    Date dateForInt = new Date();
                                    HashMap<String, Object> jsonParams = new HashMap<>();
                                    // The body carries the package id, the key code as the note,
                                    // the key's app as the source, and the current epoch
                                    // milliseconds.
                                    jsonParams.put("goiCuocId", goiCuocThanhToan.getId());
                                    jsonParams.put("note", key.getCode());
                                    jsonParams.put("from", key.getApp());
                                    jsonParams.put("ms", dateForInt.getTime());
                                    Call<JsonObject> call = GameAPIClient.getClient().create(GameAPI.class).addTransactionFromApp(jsonParams);
                                    call.enqueue(new Callback<JsonObject>() {
                                        @Override
                                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                            // Handles only a non-null JSON object body. Anything
                                            // else shows a fixed error text.
                                            if (response.body() != null && !response.body().isJsonNull() && response.body().isJsonObject()) {
                                                JsonObject jsonObject   = response.body().getAsJsonObject();
                                                // A missing status becomes -1. Both branches show
                                                // the server's message, which is empty if absent.
                                                int status              = jsonObject.has("status") ? jsonObject.get("status").getAsInt() : -1;
                                                String msg              = jsonObject.has("message") ? jsonObject.get("message").getAsString() : "";
                                                if (status == 1) {
                                                    // Success
                                                    lblMessageThanhToan.setText(msg);
                                                } else {
                                                    lblMessageThanhToan.setText(msg);
                                                }
                                                // Reloads balance and expiry after any parsed reply,
                                                // so a successful purchase shows up. Resetting to
                                                // position 0 makes the spinner listener zero the
                                                // detail labels.
                                                getTransactions(key.getCode());
                                                spGoi.setSelection(0);
                                            } else {
                                                lblMessageThanhToan.setText("Lỗi body null");
                                            }
                                            btnThanhToan.setEnabled(true);
                                        }

                                        @Override
                                        public void onFailure(Call<JsonObject> call, Throwable t) {
                                            // On a transport failure the throwable's message goes
                                            // straight into the status label.
                                            lblMessageThanhToan.setText(t.getMessage());
                                            btnThanhToan.setEnabled(true);
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                }
                            });
                    builder.show();
                }
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear key
                prefs.deleteUser(gameId);
                key.setEmail("");
                txtSoDienThoai.setText("");
                // Change to Login page
                Intent i = new Intent(context, LoginActivity.class);
                startActivity(i);
            }
        });

        btnTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Change to Transaction page
                Intent i = new Intent(context, TransactionActivity.class);
                startActivity(i);
            }
        });
        btnNapXu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When logged out, LoginActivity receives PaymentActivity as the "from" extra,
                // unlike the pay button, which passes ProfileActivity.
                if (key.getEmail().isEmpty()) {
                    // Change to Login page
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("from", "PaymentActivity");
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, PaymentActivity.class);
                    startActivity(i);
                }
            }
        });
        spGoi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // The placeholder shows zeros. Any other position reads the matching package with
                // the same minus-one offset used by the pay handler.
                if (position == 0) {
                    lblPrice.setText("0");
                    lblDays.setText("0");
                    lblGift.setText("0");
                    lblTotalDays.setText("0");
                } else {
                    GoiCuoc goiCuoc = goiCuocs.get(position - 1);
                    lblPrice.setText(goiCuoc.getPriceStr());
                    lblDays.setText(goiCuoc.getDaysStr());
                    lblGift.setText(goiCuoc.getGiftStr());
                    lblTotalDays.setText(goiCuoc.getTotalDaysStr());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts the rotating notice. The timer is created here, so onDestroy can always cancel
        // it.
        hoatDongGanDay();
        txtSoDienThoai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, UserActivity.class);
                // Finishing first removes this screen from the back stack in favour of
                // UserActivity.
                finish();
                startActivity(i);
            }
        });

    }

    // Shows a random purchase notice every 15 seconds for one hour
    private void hoatDongGanDay() {

        // Runs for 3,600,000 ms with a tick every 15,000 ms, which gives roughly 240 notices over
        // an hour.
        countDownTimer = new CountDownTimer(3600000, 15000) {

            public void onTick(long millisUntilFinished) {
                // The masked user digits and the package index are random values and do not come
                // from server data.
                int randUser = Common.randInt(0, 99);
                int randGoiCuoc = Common.randInt(0, 2);
                String strUser = "" + randUser;
                // Pads to two digits. For example, 7 becomes "07", while 42 stays "42".
                if (strUser.length() == 1) strUser = "0" + randUser;
                // Skips the tick while packages are still loading or none came back, so the modulo
                // below never divides by zero.
                if (goiCuocs == null || goiCuocs.isEmpty()) return;
                // The modulo keeps the random index in range. With two packages, randGoiCuoc 2
                // gives index 0.
                String message = "********"+strUser+" vừa thanh toán "+goiCuocs.get(randGoiCuoc % goiCuocs.size()).getPrice()+"đ";
                lblUserMuaHang.setText(message);
                Log.i("User mua hang", message);
                // The move animation is loaded again and restarted on every tick, so each notice
                // slides in afresh.
                Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.move);
                lblUserMuaHang.startAnimation(animation1);
            }

            public void onFinish() {
                // do nothing
            }
        };
        countDownTimer.start();
    }

    private void loadGoiCuoc() {
        // Keeps the button disabled until the package list and adapter exist, which stops the pay
        // handler reading a null goiCuocs.
        btnThanhToan.setEnabled(false);
        ArrayList<String> goiCuocValues = new ArrayList<>();
        // The placeholder keeps position 0 and is the reason for the minus-one offset everywhere
        // else.
        goiCuocValues.add("Chọn gói cước");
        Call<JsonObject> call = GameAPIClient.getClient().create(GameAPI.class).getGoiGiaHan();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.body() != null && !response.body().isJsonNull() && response.body().isJsonObject()) {
                    JsonObject rs   = response.body().getAsJsonObject();
                    int status      = rs.has("status") ? rs.get("status").getAsInt() : 0;
                    String message  = rs.has("message") ? rs.get("message").getAsString() : "";
                    // The spinner and button are only set up when a "data" key exists. The status
                    // and message values do not affect this path.
                    if (rs.has("data")) {

                        // If "data" is not an array, the adapter holds only the placeholder but
                        // the button is still enabled, and the pay handler then stops at the
                        // position-0 check.
                        if (rs.get("data").isJsonArray()) {
                            JsonArray items     = rs.get("data").getAsJsonArray();
                            // A TypeToken keeps the generic ArrayList<GoiCuoc> type, so Gson can
                            // build GoiCuoc objects instead of raw maps.
                            Type listType       = new TypeToken<ArrayList<GoiCuoc>>() {}.getType();
                            Gson gson           = new Gson();
                            goiCuocs             = gson.fromJson(items, listType);
                            for (int i = 0 ; i < goiCuocs.size() ; i++) {
                                GoiCuoc goiCuoc     = goiCuocs.get(i);
                                String name         = " ➢ " + goiCuoc.getPriceStr() + " - " + goiCuoc.getName();
                                // Adds the bonus-days suffix only when getGift() is greater than
                                // 0.
                                String content = goiCuoc.getGift() > 0 ? (name + " (Tặng thêm "+goiCuoc.getGift()+" ngày)") : name;
                                goiCuocValues.add(content);
                            }
                        }
                        ArrayAdapter<String> spGoiCuocAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, goiCuocValues);
                        spGoiCuocAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        spGoi.setAdapter(spGoiCuocAdapter);
                        btnThanhToan.setText(R.string.btnThanhToan);
                        btnThanhToan.setEnabled(true);
                    }
                } else {
                    // An empty or non-object body is treated the same as a network failure. The
                    // button text changes and it stays disabled.
                    btnThanhToan.setText(R.string.notConnectServer);
                    btnThanhToan.setEnabled(false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                btnThanhToan.setText(R.string.notConnectServer);
                btnThanhToan.setEnabled(false);
            }
        });
    }

    /**
     * An empty code zeroes balance and expiry without a network call. The Key and prefs are left
     * unchanged.
     */
    private void getTransactions(String code) {
        if (code.equals("")) {
            lblSoDuValue.setText("0");
            lblExpireDate.setText("");
            lblHanSuDungValue.setText("0 ngày");
        } else {
            Call<JsonObject> call = GameAPIClient.getClient().create(GameAPI.class).getTransactions(code);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.body() != null && !response.body().isJsonNull() && response.body().isJsonObject()) {
                        JsonObject rs   = response.body().getAsJsonObject();
                        int status      = rs.has("status") ? rs.get("status").getAsInt() : 0;
                        String message  = rs.has("message") ? rs.get("message").getAsString() : "";
                        // Stored in the field so the pay handler can compare prices. A missing
                        // value becomes 0.
                        totalAmount     = rs.has("totalAmount") ? rs.get("totalAmount").getAsInt() : 0;
                        lblSoDuValue.setText(Common.formatNumThousand(totalAmount));
                        // Treats a missing or JSON-null expireDate as 0, which leads to the "buy a
                        // package" message below.
                        long expireDate = rs.has("expireDate") && !rs.get("expireDate").isJsonNull() ? rs.get("expireDate").getAsLong() : 0;
                        if (expireDate > 0) {
                            // Check expired
                            Date dateNow    = new Date();
                            long mDateNow   = dateNow.getTime();
                            // expireDate is in epoch milliseconds, the same unit as
                            // Date.getTime().
                            if (expireDate < mDateNow) {
                                // Expired
                                lblHanSuDungValue.setText("0 ngày");
                                lblExpireDate.setText("Hết hạn. Vui lòng gia hạn để tiếp tục sử dụng");
                                key.setExpired(true);
                            } else {
                                // Integer division plus one counts any partial day as a full day.
                                // For example, 36 hours left gives 129,600,000 / 86,400,000 = 1,
                                // plus 1, so 2 days. Ten minutes left shows 1 day.
                                long daysLeft   = (expireDate - mDateNow) / (24L * 60 * 60 * 1000) + 1;
                                lblHanSuDungValue.setText(daysLeft + " ngày");
                                Date dateEp     = new Date(expireDate);
                                // SimpleDateFormat uses the device's default time zone, so the
                                // shown date follows local time.
                                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                lblExpireDate.setText("Đến hết ngày: " + formatter.format(dateEp));
                                key.setExpired(false);
                            }
                            // Persists the updated expired flag, so other screens that read
                            // KeyPrefs see the same state.
                            prefs.setUser(key, gameId);
                        } else {
                            lblHanSuDungValue.setText("0 ngày");
                            lblExpireDate.setText("Vui lòng Chọn gói cước > thanh toán để sử dụng phần mềm.");
                            key.setExpired(true);
                            prefs.setUser(key, gameId);
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A transport failure is only logged, so the labels keep their previous
                    // values.
                    Log.i("msg", "" + t.getMessage());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from touching views and loading animations after the activity is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu handling is shared through Common.processMenu, which decides whether the item was
        // consumed.
        return Common.processMenu(item, ProfileActivity.this);
    }

}
