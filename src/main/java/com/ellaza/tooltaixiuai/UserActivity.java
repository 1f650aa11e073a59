/*
 * Shows the email stored under the app's gameId and offers two exits, each finishing this screen
 * before starting the next. The delete button leads to ConfirmRemoveAccountActivity and the back
 * label to ProfileActivity. KeyPrefs is read once at creation, so the email shown does not follow
 * later changes while the screen stays open.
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

/**
 * The account screen: shows the logged in email and leads to account removal.
 */
public class UserActivity extends AppCompatActivity {
    Context context;
    TextView lblEmail, lblBack;
    Button btnDeleteAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_user);
        // Pads the root view by the system bar insets, which EdgeToEdge otherwise lets content
        // draw under.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        context = getApplicationContext();
        lblEmail = findViewById(R.id.lblEmail);
        lblBack = findViewById(R.id.lblBack);
        btnDeleteAccount = findViewById(R.id.btnDeleteAccount);
        // With no stored login, getKey yields its empty default email and the label shows nothing.
        lblEmail.setText(new KeyPrefs(context).getKey(getString(R.string.gameId)).getEmail());

        btnDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConfirmRemoveAccountActivity.class);
                finish();
                startActivity(intent);
            }
        });
        lblBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts ProfileActivity anew rather than returning down the stack;
                // AccountTest's back-control test expects exactly that screen.
                Intent intent = new Intent(context, ProfileActivity.class);
                finish();
                startActivity(intent);
            }
        });
    }
}
