/*
 * Gives two ways out of this screen: one button opens LoginActivity and the other opens
 * RegisterActivity. Each click finishes this activity before starting the next one, so Back cannot
 * return here. Because edge-to-edge drawing is on, the root view is padded by the system bar
 * insets.
 */
package com.ellaza.tooltaixiuai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class RemoveAccountSuccessActivity extends AppCompatActivity {
    private Button btnBackLogin;
    private Button btnBackRegister;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With edge-to-edge on, content draws behind the status and navigation bars, which is why
        // the insets listener below pads the root view.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_remove_account_success);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                return applySystemBarInsets(view, windowInsetsCompat);
            }
        });
        // Application context, used only to build the Intents for the two buttons.
        this.context = getApplicationContext();
        this.btnBackLogin = findViewById(R.id.btnBackLogin);
        this.btnBackRegister = findViewById(R.id.btnBackRegister);
        this.btnBackLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                // finish() comes first so this screen leaves the back stack once the user moves
                // on.
                finish();
                startActivity(intent);
            }
        });
        this.btnBackRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegisterActivity.class);
                finish();
                startActivity(intent);
            }
        });
    }

    // Pads the root view so content stays clear of the system bars.
    private static WindowInsetsCompat applySystemBarInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        // Returned unconsumed so any child views still get the same insets.
        return insets;
    }
}
