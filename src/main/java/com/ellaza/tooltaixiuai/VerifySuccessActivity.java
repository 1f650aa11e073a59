/*
 * Confirmation screen that reads the "email" extra, which VerifyActivity fills with the user's
 * phone. It places that value in a fixed success sentence and offers a button that closes this
 * screen and opens LoginActivity.
 */
package com.ellaza.tooltaixiuai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Objects;

public class VerifySuccessActivity extends AppCompatActivity {
    Context context;
    String email;
    Button btnBackLogin;
    TextView lblMessageVerifySuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_verify_success);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        context = getApplicationContext();
        // Throws if launched without extras; a missing key leaves email null, which the
        // concatenation below prints as "null".
        email = Objects.requireNonNull(getIntent().getExtras()).getString("email");

        btnBackLogin = findViewById(R.id.btnBackLogin);
        lblMessageVerifySuccess = findViewById(R.id.lblMessageVerifySuccess);
        lblMessageVerifySuccess.setText("Tài khoản " + email + " đã được kích hoạt thành công. Nhấn vào nút Đăng nhập tài khoản và sử dụng phần mềm ngay bây giờ.");
        btnBackLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                // Finishing first means pressing back from the login screen does not return here.
                finish();
                startActivity(intent);
            }
        });
    }
}
