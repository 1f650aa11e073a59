/*
 * Covers the launcher grid, menu navigation and the floating tool service. openToolFromGame clicks
 * the first game, takes the service intent that click started and only creates the service, so the
 * overlay must exist after onCreate alone. AppTestCase.overlay then finds that overlay among the
 * window manager's views. The tool's answer depends on the key saved in KeyPrefs under gameId:
 * with none it asks the user to log in, with an expired key it asks them to renew, and with a
 * valid key it shows one of two results.
 */
package com.ellaza.tooltaixiuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;


public class HomeTest extends AppTestCase {
    private GridView launchHome() {
        // Uses the package's own launch intent, the one a home screen would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return home.findViewById(R.id.gvGame);
    }

    @Test
    public void launcherShowsTheGamesByName() {
        GridView grid = launchHome();
        // Expects exactly ten cells, matching the first ten entries of Common.getGames() by name
        // and in order.
        assertEquals(10, grid.getChildCount());
        for (int i = 0; i < 10; i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tvImageUrl);
            assertEquals(Common.getGames().get(i).getName(), name.getText().toString());
        }
    }

    @Test
    public void menuLeadsToProfileAndHome() throws Exception {
        GridView grid = launchHome();
        shadowOf((Activity) grid.getContext()).clickMenuItem(R.id.menu_profile);
        // Opening the profile while logged out starts LoginActivity as well, so both intents are
        // consumed here in turn.
        ProfileActivity profile = next(ProfileActivity.class);
        next(LoginActivity.class);
        shadowOf(profile).clickMenuItem(R.id.menu_home);
        next(MainActivity.class);
    }

    private ServiceController<FloatingWindowGFG> openToolFromGame() {
        GridView grid = launchHome();
        // Clicking the cell at position 0 starts FloatingWindowGFG for the first game.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingWindowGFG.class.getName(), started.getComponent().getClassName());
        // Runs only create(), not onStartCommand.
        return Robolectric.buildService(FloatingWindowGFG.class, started).create();
    }

    @Test
    public void gameOpensTheToolAndMaximizeClosesIt() throws Exception {
        ServiceController<FloatingWindowGFG> tool = openToolFromGame();
        View overlay = overlay(tool.get());

        overlay.findViewById(R.id.iwPlay).performClick();
        assertEquals("Hãy đăng nhập để sử dụng", ((TextView) overlay.findViewById(R.id.tvMessage)).getText().toString());

        overlay.findViewById(R.id.buttonMaximize).performClick();
        // Maximize makes the service stop itself and start MainActivity with
        // FLAG_ACTIVITY_NEW_TASK, the flag needed to start an activity from a service context.
        assertTrue(shadowOf(tool.get()).isStoppedBySelf());
        Intent home = next(MainActivity.class).getIntent();
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        tool.destroy();
        // Destroying the service removes its overlay from the window manager.
        assertNull(overlay(tool.get()));
    }

    @Test
    public void playSuggestsOnlyForAnUnexpiredKey() {
        // The fifth argument, true, marks the key as expired.
        Key key = new Key("1", "a@b.vn", "KH1", "tooltaixiuai", true, "", "", 0);
        KeyPrefs prefs = new KeyPrefs(app);
        prefs.setUser(key, app.getString(R.string.gameId));
        View overlay = overlay(openToolFromGame().get());
        overlay.findViewById(R.id.iwPlay).performClick();
        assertEquals("Hết hạn. Vui lòng gian hạn sử dụng", ((TextView) overlay.findViewById(R.id.tvMessage)).getText().toString());

        key.setExpired(false);
        prefs.setUser(key, app.getString(R.string.gameId));
        // A new service is built after the key is saved again, and the new overlay is the one
        // checked.
        overlay = overlay(openToolFromGame().get());
        overlay.findViewById(R.id.iwPlay).performClick();
        assertEquals("", ((TextView) overlay.findViewById(R.id.tvMessage)).getText().toString());
        float alpha1 = overlay.findViewById(R.id.ivRs1).getAlpha();
        float alpha2 = overlay.findViewById(R.id.ivRs2).getAlpha();
        // Exactly one of the two result images must change alpha, never both and never neither.
        assertTrue("exactly one result flashes", (alpha1 < 1f) != (alpha2 < 1f));
    }

    @Test
    public void draggingMovesTheTool() {
        View overlay = overlay(openToolFromGame().get());
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 150, 130, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        // Starting from x = 0 and y = 0, dragging from (100,100) to (150,130) moves the window by
        // 150 - 100 = 50 and 130 - 100 = 30.
        assertEquals(50, params.x);
        assertEquals(30, params.y);
        assertNotEquals(0, params.width);
    }
}
