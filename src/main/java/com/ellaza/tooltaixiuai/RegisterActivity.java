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
    String gameId;
    TextView lblBack;
    TextView lblMessageRegister;

    EditText txtEmail;

    EditText txtPassword;

    EditText txtRePassword;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_register);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                return RegisterActivity.applySystemBarInsets(view, windowInsetsCompat);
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
                Intent intent = new Intent(RegisterActivity.this.context, LoginActivity.class);
                RegisterActivity.this.finish();
                RegisterActivity.this.startActivity(intent);
            }
        });
    }

    // Pads the root view so content stays clear of the system bars.
    private static WindowInsetsCompat applySystemBarInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    class RegisterClickListener implements View.OnClickListener {
        RegisterClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (RegisterActivity.this.txtEmail.getText().toString().isEmpty()) {
                RegisterActivity.this.lblMessageRegister.setText("Vui lòng nhập email.");
                RegisterActivity.this.txtEmail.requestFocus();
                return;
            }
            if (!Common.isEmailAddress(RegisterActivity.this.txtEmail.getText().toString())) {
                RegisterActivity.this.lblMessageRegister.setText("Email của bạn không hợp lệ.");
                RegisterActivity.this.txtEmail.requestFocus();
                return;
            }
            if (RegisterActivity.this.txtPassword.getText().toString().isEmpty()) {
                RegisterActivity.this.lblMessageRegister.setText("Vui lòng nhập mật khẩu.");
                RegisterActivity.this.txtPassword.requestFocus();
                return;
            }
            if (RegisterActivity.this.txtPassword.getText().toString().length() < 8) {
                RegisterActivity.this.lblMessageRegister.setText("Mật khẩu ít nhất là 8 ký tự.");
                RegisterActivity.this.txtPassword.requestFocus();
                return;
            }
            if (RegisterActivity.this.txtRePassword.getText().toString().isEmpty()) {
                RegisterActivity.this.lblMessageRegister.setText("Vui lòng nhập lại mật khẩu.");
                RegisterActivity.this.txtRePassword.requestFocus();
                return;
            }
            if (!RegisterActivity.this.txtRePassword.getText().toString().equals(RegisterActivity.this.txtPassword.getText().toString())) {
                RegisterActivity.this.lblMessageRegister.setText("Nhập lại mật khẩu không trùng khớp với Mật khẩu.");
                RegisterActivity.this.txtRePassword.requestFocus();
                return;
            }
            RegisterActivity.this.lblMessageRegister.setText("");
            RegisterActivity.this.lblMessageRegister.setText(R.string.waiting);
            RegisterActivity.this.btnRegister.setText(R.string.loading);
            RegisterActivity.this.enabledControl(false);
            HashMap<String, String> body = new HashMap<>();
            body.put("email", RegisterActivity.this.txtEmail.getText().toString());
            body.put("app", RegisterActivity.this.gameId);
            GameAPIClient.getClient().create(GameAPI.class).checkExistedWithEmail(body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null && !response.body().isJsonNull() && response.body().isJsonObject()) {
                        JsonObject jsonObj = response.body().getAsJsonObject();
                        int status = jsonObj.has("status") ? jsonObj.get("status").getAsInt() : -1;
                        String msg = jsonObj.has("message") ? jsonObj.get("message").getAsString() : "";
                        if (status == 2 && jsonObj.has("data")) {
                            String pin = jsonObj.get("data").getAsString();
                            Intent intent = new Intent(RegisterActivity.this.context, VerifyActivity.class);
                            intent.putExtra("pin", pin);
                            intent.putExtra("email", RegisterActivity.this.txtEmail.getText().toString());
                            intent.putExtra("password", Common.sha256(RegisterActivity.this.txtPassword.getText().toString()));
                            RegisterActivity.this.finish();
                            RegisterActivity.this.startActivity(intent);
                        }
                        RegisterActivity.this.lblMessageRegister.setText(msg);
                    }
                    RegisterActivity.this.btnRegister.setText(R.string.btnRegister);
                    RegisterActivity.this.enabledControl(true);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    RegisterActivity.this.lblMessageRegister.setText("");
                    RegisterActivity.this.btnRegister.setText(R.string.btnRegister);
                    RegisterActivity.this.enabledControl(true);
                    RegisterActivity.this.lblMessageRegister.setText(t.getMessage());
                }
            });
        }
    }

    public void enabledControl(boolean enabled) {
        this.txtEmail.setEnabled(enabled);
        this.txtPassword.setEnabled(enabled);
        this.txtRePassword.setEnabled(enabled);
        this.btnRegister.setEnabled(enabled);
    }
}
