/*
 * Shows the games from Common.getGames in a grid. Tapping any cell starts the FloatingWindowGFG
 * service, whichever position was tapped. The options menu inflates R.menu.menu and hands every
 * selection to Common.processMenu.
 */
package com.ellaza.tooltaixiuai;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    GridView gvGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gvGame = findViewById(R.id.gvGame);
        gvGame.setAdapter(new GameGVAdapter(this, Common.getGames()));
        gvGame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Show the floating tool over the game
                startService(new Intent(getApplicationContext(), FloatingWindowGFG.class));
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
        // The result is returned unchanged, so Common.processMenu alone decides whether the item
        // counts as handled.
        return Common.processMenu(item, this);
    }
}
