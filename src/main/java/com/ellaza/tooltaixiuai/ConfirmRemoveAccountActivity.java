/*
 * Confirms account removal. The user must type exactly "delete"; the stored email and this app's
 * gameId are then posted to the remove endpoint. On status 1, the locally stored user for gameId
 * is deleted and the screen is replaced by the success screen. Any other status shows the server's
 * message in place. The Key is read once in onCreate, so the request uses the email stored when
 * the screen opened.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmRemoveAccountActivity extends AppCompatActivity {
    private Context context;
    private EditText txtKeyword;
    private TextView lblMessage;
    private Button btnDeleteAccount;
    private TextView lblBack;
    private KeyPrefs prefs;
    /**
     * Stored credentials read in onCreate. Its email is sent in the removal request and blanked
     * after a successful removal.
     */
    private Key key;
    /**
     * Value of the gameId string resource. It selects the stored user record and is also sent as
     * the request's app field.
     */
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_confirm_remove_account);
        // Pads the root view by the system bar insets so content stays clear of the bars once
        // edge-to-edge drawing is enabled.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        context =  getApplicationContext();
        gameId = getString(R.string.gameId);
        prefs = new KeyPrefs(context);
        key = prefs.getKey(gameId);
        txtKeyword = findViewById(R.id.txtKeyword);
        lblMessage = findViewById(R.id.lblMessage);
        btnDeleteAccount = findViewById(R.id.btnDeleteAccount);
        lblBack = findViewById(R.id.lblBack);
        btnDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty and wrong-keyword cases are checked separately to give distinct
                // messages. The comparison is case-sensitive and untrimmed, so "Delete" or "delete
                // " is rejected.
                if(txtKeyword.getText().toString().isEmpty()){
                    txtKeyword.requestFocus();
                    lblMessage.setText("Vui lòng nhập từ khóa 'delete'.");
                    return;
                }
                if(!txtKeyword.getText().toString().equals("delete")){
                    txtKeyword.requestFocus();
                    lblMessage.setText("Từ khóa không đúng. Vui lòng kiểm tra lại.");
                    return;
                }
                // The field and button are disabled and the waiting and loading texts shown, so a
                // second tap cannot send another request while one is in flight.
                lblMessage.setText("");
                lblMessage.setText(R.string.waiting);
                btnDeleteAccount.setText(R.string.loading);
                enabledControl(false);
                HashMap<String, Object> map = new HashMap<>();
                map.put("email", key.getEmail());
                map.put("app", gameId);
                GameAPI request = GameAPIClient.getClient().create(GameAPI.class);
                Call<JsonObject> call = request.remove(map);
                // Retrofit on Android delivers both callbacks on the main thread, so the views are
                // updated directly here.
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A missing or non-object body, as Retrofit gives for a non-success HTTP
                        // status, just clears the message and shows no error text.
                        if(response.body() == null || response.body().isJsonNull() || !response.body().isJsonObject())
                        {
                            lblMessage.setText("");
                        }
                        else
                        {
                            JsonObject json = response.body().getAsJsonObject();
                            // Status defaults to -1 and message to empty, so a body without a
                            // status field is treated as a failure.
                            int status = -1;
                            if (json.has("status"))
                                status = json.get("status").getAsInt();
                            String message = "";
                            if (json.has("message"))
                                message = json.get("message").getAsString();
                            if(status == 1){
                                // Removes the stored user and blanks the in-memory email before
                                // leaving. The setText and re-enable steps below still run on the
                                // finishing activity.
                                prefs.deleteUser(gameId);
                                key.setEmail("");
                                final Intent i = new Intent(context, RemoveAccountSuccessActivity.class);
                                finish();
                                startActivity(i);
                                lblMessage.setText(message);
                            }
                            else{
                                lblMessage.setText(message);
                            }
                        }
                        btnDeleteAccount.setText(R.string.btnDeleteAccount);
                        enabledControl(true);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        btnDeleteAccount.setText(R.string.btnDeleteAccount);
                        enabledControl(true);
                        lblMessage.setText(t.getMessage());
                    }
                });
            }
        });

        lblBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes this screen and starts the user screen as a new activity instead
                // of returning through the back stack.
                final Intent i = new Intent(context, UserActivity.class);
                finish();
                startActivity(i);
            }
        });
    }
    /**
     * Toggles only the keyword field and the delete button; the back label stays clickable
     * throughout.
     */
    public void enabledControl(boolean enabled){
        txtKeyword.setEnabled(enabled);
        btnDeleteAccount.setEnabled(enabled);
    }
}
