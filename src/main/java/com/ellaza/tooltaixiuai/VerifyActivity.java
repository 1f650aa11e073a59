/*
 * Screen that submits an activation code for an account. It reads pin, email and password from the
 * launching intent. When the button is pressed it posts them, with the typed code and the app's
 * game id, to the verify endpoint. The input and button are disabled while the request runs and
 * re-enabled in both callbacks. A status of 1 with a user object moves on to
 * VerifySuccessActivity, any other status shows the server's message, and the back label returns
 * to LoginActivity.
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

import com.google.gson.JsonObject;
import com.ellaza.tooltaixiuai.api.GameAPI;
import com.ellaza.tooltaixiuai.api.GameAPIClient;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyActivity extends AppCompatActivity {
    Context context;
    Button btnVerify;
    EditText txtCode;
    /**
     * pin, email and password come from intent extras and gameId from a string resource; all are
     * read once in onCreate and reused on every submit.
     */
    String pin, email, password,gameId;

    TextView lblMessageVerify;
    View lblBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_verify);
        // Pads the root view by the system bar insets so content is not drawn under the bars once
        // edge-to-edge is enabled.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        context = getApplicationContext();

        // The launcher must supply extras: with none, requireNonNull throws and onCreate fails,
        // while a missing key only yields a null value.
        Bundle extras = getIntent().getExtras();
        pin = Objects.requireNonNull(extras).getString("pin");
        email = Objects.requireNonNull(extras).getString("email");
        password = Objects.requireNonNull(extras).getString("password");

        btnVerify = findViewById(R.id.btnVerify);
        txtCode = findViewById(R.id.txtCode);
        lblMessageVerify = findViewById(R.id.lblMessageVerify);
        gameId = getString(R.string.gameId);
        lblBack = findViewById(R.id.lblBack);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code stops here with a prompt, and no request is sent.
                if (txtCode.getText().toString().isEmpty()) {
                    lblMessageVerify.setText("Nhập Mã kích hoạt.");
                    txtCode.requestFocus();
                    return;
                } else {
                    lblMessageVerify.setText("");
                    lblMessageVerify.setText(R.string.waiting);
                    btnVerify.setText(R.string.loading);
                    // Disabling the controls blocks a second submit while a call is pending.
                    enabledControl(false);

                    // Raw map serialized as the JSON body; the typed text goes under "pin" and the
                    // pin extra under "code".
                    HashMap params = new HashMap();
                    params.put("email",email);
                    params.put("password",password);
                    params.put("app",gameId);
                    params.put("pin",txtCode.getText().toString());
                    params.put("code",pin);

                    // enqueue runs the request off the main thread, and on Android Retrofit
                    // delivers the callbacks on the main thread, so the views are updated
                    // directly.
                    GameAPIClient.getClient().create(GameAPI.class).verify(params).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            lblMessageVerify.setText("");
                            if(response.body() != null && !response.body().isJsonNull() && response.body().isJsonObject()){
                                JsonObject json = response.body().getAsJsonObject();
                                // A missing status defaults to -1, so such a body falls into the
                                // message branch; a missing message shows empty text.
                                int status = json.has("status") ? json.get("status").getAsInt() : -1;
                                String message = json.has("message") ? json.get("message").getAsString() : "";

                                if(status == 1){
                                    // With status 1 but no user object, nothing navigates and the
                                    // form is simply re-enabled below.
                                    if(json.has("user") && json.get("user").isJsonObject()){
                                        JsonObject details = json.get("user").getAsJsonObject();
                                        String phone = details.has("phone") ? details.get("phone").getAsString() : "";
                                        Intent intent = new Intent(context, VerifySuccessActivity.class);
                                        // The user's phone goes under the "email" key, which
                                        // VerifySuccessActivity reads and displays.
                                        intent.putExtra("email", phone);
                                        finish();
                                        startActivity(intent);
                                    }
                                }else{
                                    lblMessageVerify.setText(message);
                                }
                            }
                            // Runs for every response, including non-2xx ones whose body is null,
                            // so the controls always come back.
                            btnVerify.setText(R.string.btnVerify);
                            enabledControl(true);
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            lblMessageVerify.setText("");
                            btnVerify.setText(R.string.btnVerify);
                            enabledControl(true);
                            // Network or parse failures show the exception's message.
                            lblMessageVerify.setText(t.getMessage());
                        }
                    });
                }
            }
        });
        lblBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish before startActivity drops this screen from the back stack.
                Intent intent = new Intent(context, LoginActivity.class);
                finish();
                startActivity(intent);
            }
        });
    }

    /**
     * Toggles the code field and the button together; it is called with false before a request and
     * with true after either callback.
     */
    public void enabledControl(boolean isEnabled){
        txtCode.setEnabled(isEnabled);
        btnVerify.setEnabled(isEnabled);
    }
}
