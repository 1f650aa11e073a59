/*
 * Collects an email and a password typed twice, checks them on the device, then sends the email
 * and this app's gameId to checkExistedWithEmail. Only a reply with status 2 and a data field
 * moves on: the returned pin, the email and the value Common.sha256 gives for the password are
 * passed to VerifyActivity. The checks in RegisterClickListener run in a fixed order and stop at
 * the first field that fails, writing to lblMessageRegister and focusing that field.
 * enabledControl(false) locks the form while the request runs, and both callback paths unlock it.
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
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.JsonObject;
import com.ellaza.tooltaixiuai.api.GameAPI;
import com.ellaza.tooltaixiuai.api.GameAPIClient;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    Button btnRegister;
    /**
     * Read from the gameId string resource and sent as the "app" field, so the server check is
     * made for this app only.
     */
    String gameId;
    TextView lblBack;
    TextView lblMessageRegister;

    EditText txtEmail;

    EditText txtPassword;

    EditText txtRePassword;
    /**
     * Application context, used only to build the Intents this screen starts.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_register);
        // Must come after setContentView, because findViewById(R.id.main) needs the inflated
        // layout.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                return applySystemBarInsets(view, windowInsetsCompat);
            }
        });
        this.context = getApplicationContext();
        this.btnRegister = findViewById(R.id.btnRegister);
        this.txtEmail = findViewById(R.id.txtEmail);
        this.txtPassword = findViewById(R.id.txtPassword);
        this.txtRePassword = findViewById(R.id.txtRePassword);
        this.lblMessageRegister = findViewById(R.id.lblMessageRegister);
        this.lblBack = findViewById(R.id.lblBack);
        this.gameId = getString(R.string.gameId);
        this.btnRegister.setOnClickListener(new RegisterClickListener());
        this.lblBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                // Finishing before starting LoginActivity takes this screen off the back stack, so
                // Back from login does not return here.
                finish();
                startActivity(intent);
            }
        });
    }

    // Pads the root view so content stays clear of the system bars.
    private static WindowInsetsCompat applySystemBarInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    /**
     * Each check returns early on failure. For example, "abc" passes the empty check but stops at
     * Common.isEmailAddress, and a 7-character password stops at the length check. A retyped
     * password differing by one character stops at the final equals check. No request is sent
     * until every check passes.
     */
    class RegisterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (txtEmail.getText().toString().isEmpty()) {
                lblMessageRegister.setText("Vui lòng nhập email.");
                txtEmail.requestFocus();
                return;
            }
            if (!Common.isEmailAddress(txtEmail.getText().toString())) {
                lblMessageRegister.setText("Email của bạn không hợp lệ.");
                txtEmail.requestFocus();
                return;
            }
            if (txtPassword.getText().toString().isEmpty()) {
                lblMessageRegister.setText("Vui lòng nhập mật khẩu.");
                txtPassword.requestFocus();
                return;
            }
            if (txtPassword.getText().toString().length() < 8) {
                lblMessageRegister.setText("Mật khẩu ít nhất là 8 ký tự.");
                txtPassword.requestFocus();
                return;
            }
            if (txtRePassword.getText().toString().isEmpty()) {
                lblMessageRegister.setText("Vui lòng nhập lại mật khẩu.");
                txtRePassword.requestFocus();
                return;
            }
            if (!txtRePassword.getText().toString().equals(txtPassword.getText().toString())) {
                lblMessageRegister.setText("Nhập lại mật khẩu không trùng khớp với Mật khẩu.");
                txtRePassword.requestFocus();
                return;
            }
            lblMessageRegister.setText("");
            // The waiting text replaces any earlier error message while the request is pending.
            lblMessageRegister.setText(R.string.waiting);
            btnRegister.setText(R.string.loading);
            // Locking the button keeps a second tap from sending a duplicate request before the
            // first one answers.
            enabledControl(false);
            // Only the email and app go into this request, so the password never leaves the device
            // at this step.
            HashMap<String, String> body = new HashMap<>();
            body.put("email", txtEmail.getText().toString());
            body.put("app", gameId);
            GameAPIClient.getClient().create(GameAPI.class).checkExistedWithEmail(body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Retrofit gives a null body for non-2xx replies; in that case the message
                    // label keeps the waiting text, and the form is still unlocked below.
                    if (response.body() != null && !response.body().isJsonNull() && response.body().isJsonObject()) {
                        JsonObject jsonObj = response.body().getAsJsonObject();
                        // A missing status becomes -1 and a missing message becomes "", so a reply
                        // without status can never take the status-2 branch.
                        int status = jsonObj.has("status") ? jsonObj.get("status").getAsInt() : -1;
                        String msg = jsonObj.has("message") ? jsonObj.get("message").getAsString() : "";
                        if (status == 2 && jsonObj.has("data")) {
                            String pin = jsonObj.get("data").getAsString();
                            Intent intent = new Intent(context, VerifyActivity.class);
                            intent.putExtra("pin", pin);
                            intent.putExtra("email", txtEmail.getText().toString());
                            // The password travels to VerifyActivity already passed through
                            // Common.sha256, not as typed.
                            intent.putExtra("password", Common.sha256(txtPassword.getText().toString()));
                            finish();
                            startActivity(intent);
                        }
                        // Runs for every parsed reply, so any status other than 2 shows the
                        // server's message and the user stays on this screen.
                        lblMessageRegister.setText(msg);
                    }
                    // Runs for every response, including a null body, so the button label and the
                    // form are always restored.
                    btnRegister.setText(R.string.btnRegister);
                    enabledControl(true);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    lblMessageRegister.setText("");
                    btnRegister.setText(R.string.btnRegister);
                    enabledControl(true);
                    lblMessageRegister.setText(t.getMessage());
                }
            });
        }
    }

    /**
     * Toggles all three inputs and the button together, so the form is never half locked.
     */
    public void enabledControl(boolean enabled) {
        this.txtEmail.setEnabled(enabled);
        this.txtPassword.setEnabled(enabled);
        this.txtRePassword.setEnabled(enabled);
        this.btnRegister.setEnabled(enabled);
    }
}
