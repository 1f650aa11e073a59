/*
 * Checks the email and password fields locally, then posts the email, the SHA-256 of the password
 * and the app's gameId to the login endpoint through Retrofit. The controls stay disabled while
 * the call runs. Status 1 with a user object stores the Key under gameId through KeyPrefs and
 * replaces this screen; any other reply shows the server's message. Because GameAPIClient posts
 * callbacks to the main looper, both handlers touch the views directly.
 */
package com.ellaza.tooltaixiuai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ellaza.tooltaixiuai.api.GameAPI;
import com.ellaza.tooltaixiuai.api.GameAPIClient;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with email and password; the user's Key is stored under gameId, then ProfileActivity
 * opens, or PaymentActivity when the "from" extra asks for it.
 */
public class LoginActivity extends AppCompatActivity {
    Context context;
    Button btnLogin;
    EditText txtEmail, txtPassword;
    TextView lblMessageLogin, lblRegister;
    /**
     * Only the "from" value "PaymentActivity" changes where a successful login leads; a missing
     * extra means ProfileActivity.
     */
    String gameId, from;
    private KeyPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        context = getApplicationContext();
        // gameId serves twice: it is the app value sent to the server and the KeyPrefs id the Key
        // is stored under. Other screens read it back from the same string resource.
        gameId = getString(R.string.gameId);
        prefs = new KeyPrefs(context);
        from = getIntent().getStringExtra("from");
        btnLogin = findViewById(R.id.btnLogin);
        txtEmail = findViewById(R.id.txtEmail);
        txtPassword = findViewById(R.id.txtPassword);
        lblMessageLogin = findViewById(R.id.lblMessageLogin);
        lblRegister = findViewById(R.id.lblRegister);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first empty field, moving focus to it.
                // For example, with both fields empty only the email message shows.
                if (txtEmail.getText().toString().isEmpty()) {
                    lblMessageLogin.setText("Vui lòng nhập email.");
                    txtEmail.requestFocus();
                    return;
                }
                if (txtPassword.getText().toString().isEmpty()) {
                    lblMessageLogin.setText("Vui lòng nhập mật khẩu.");
                    txtPassword.requestFocus();
                    return;
                }
                lblMessageLogin.setText(R.string.waiting);
                btnLogin.setText(R.string.loading);
                // Disabling input blocks a second request while one is in flight. Both callbacks
                // re-enable the controls, including after a successful login.
                enabledControl(false);
                HashMap<String, String> body = new HashMap<>();
                body.put("email", txtEmail.getText().toString());
                // The password is sent as Common.sha256 of the typed text. This is the same form
                // registration passes on to VerifyActivity.
                body.put("password", Common.sha256(txtPassword.getText().toString()));
                body.put("app", gameId);
                GameAPIClient.getClient().create(GameAPI.class).login(body).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        lblMessageLogin.setText("");
                        // A null or non-object body only clears the message and re-enables the
                        // controls, with no error text shown.
                        if (response.body() != null && !response.body().isJsonNull() && response.body().isJsonObject()) {
                            JsonObject json = response.body().getAsJsonObject();
                            // A missing status reads as -1 and a missing message as empty. An
                            // incomplete reply therefore falls into the refusal branch with a
                            // blank label.
                            int status = json.has("status") ? json.get("status").getAsInt() : -1;
                            String message = json.has("message") ? json.get("message").getAsString() : "";
                            if (status == 1 && json.has("user") && json.get("user").isJsonObject()) {
                                // Gson maps the user object onto Key, and setUser stores whatever
                                // fields that mapping filled.
                                Key key = new Gson().fromJson(json.get("user"), Key.class);
                                prefs.setUser(key, gameId);
                                Intent intent = new Intent(context, "PaymentActivity".equals(from)
                                        ? PaymentActivity.class : ProfileActivity.class);
                                // finish comes before startActivity so this screen leaves the back
                                // stack; finish only schedules the close, so the new screen still
                                // starts.
                                finish();
                                startActivity(intent);
                            } else {
                                lblMessageLogin.setText(message);
                            }
                        }
                        btnLogin.setText(R.string.btnLogin);
                        enabledControl(true);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        btnLogin.setText(R.string.btnLogin);
                        enabledControl(true);
                        lblMessageLogin.setText(t.getMessage());
                    }
                });
            }
        });
        lblRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegisterActivity.class);
                finish();
                startActivity(intent);
            }
        });
    }

    /**
     * Toggles both inputs and the login button together. lblRegister stays clickable while a
     * request runs.
     */
    public void enabledControl(boolean enabled) {
        txtEmail.setEnabled(enabled);
        txtPassword.setEnabled(enabled);
        btnLogin.setEnabled(enabled);
    }
}
