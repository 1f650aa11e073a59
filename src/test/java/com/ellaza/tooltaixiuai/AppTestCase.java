/*
 * Base class for Robolectric tests that drive the app's screens through their views, talking to a
 * local GameServer. Before each test it starts a new server on a free port and points
 * Common.BASE_URL at it, and after the test it stops that server, so accounts and coins never
 * carry over between tests. open() builds a screen directly. next() takes the intent the app just
 * started and builds that screen with it. waitFor() pumps the main looper until answers from the
 * server have reached the views. register() and login() chain these steps, so a test can start
 * from a real, activated account, and register must come first for the same email.
 */
package com.ellaza.tooltaixiuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.GameServer;

/**
 * Runs each test against a fresh backend stand-in, with the app's screens joined as it joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Application app;
    protected GameServer server;

    @Before
    public void startServer() throws IOException {
        // shadowOf(app) holds the queue of started activities and services, which next() and the
        // tests read.
        app = RuntimeEnvironment.getApplication();
        server = GameServer.start();
        // The port differs on every run, so BASE_URL is reassigned for each test.
        Common.BASE_URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as answers from the server arrive. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after at most 1000 rounds of 10 ms, about 10 seconds, and does not fail by
        // itself. Each round runs the callbacks posted to the main thread, and the sleep gives
        // background threads time to answer.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle runs any work posted during the final round, before the caller reads the
        // views.
        ShadowLooper.idleMainLooper();
    }

    protected static void waitForText(Activity activity, int id, String expected) throws Exception {
        waitFor(() -> expected.equals(text(activity, id)));
        // waitFor does not fail on a timeout, so this assert is what reports the wrong text.
        assertEquals(expected, text(activity, id));
    }

    /** Opens the screen that the app started last, which must be of the given class. */
    protected <T extends Activity> T next(Class<T> screen) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it below. Each call to next() consumes exactly one started intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // Compares class names, so a different screen started at this point fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the screen with the intent that started it, so its extras reach the new activity.
        // setup() runs it through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        // No intent is given, as if the screen were launched on its own.
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static String text(Activity activity, int id) {
        // The id must name a TextView or a subclass such as Button; otherwise the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // Runs only the work queued right now. Work that waits for a server answer needs waitFor
        // or next.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Registers and activates an account through RegisterActivity and VerifyActivity. */
    protected VerifySuccessActivity register(String email, String password) throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.txtEmail, email);
        type(register, R.id.txtPassword, password);
        // The same password goes in both fields, so the app's match check passes.
        type(register, R.id.txtRePassword, password);
        click(register, R.id.btnRegister);
        VerifyActivity verify = next(VerifyActivity.class);
        // Reads the code from the server, which is what the user would receive by mail.
        type(verify, R.id.txtCode, server.activationCode(email));
        click(verify, R.id.btnVerify);
        return next(VerifySuccessActivity.class);
    }

    /** Logs in through LoginActivity and opens the profile it leads to. */
    protected ProfileActivity login(String email, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.txtEmail, email);
        type(login, R.id.txtPassword, password);
        click(login, R.id.btnLogin);
        return next(ProfileActivity.class);
    }

    /** The floating tool's window, or null when the service shows none. */
    static View overlay(FloatingWindowGFG service) {
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        View overlay = null;
        // Scans every view added to the window manager and keeps the last one that contains
        // iwPlay. After the service removes its window, none matches and the method returns null.
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
            if (view.findViewById(R.id.iwPlay) != null) overlay = view;
        }
        return overlay;
    }

    protected Key storedKey() {
        // Reads the key the app stores under the gameId string resource, the same slot HomeTest
        // fills with setUser.
        return new KeyPrefs(app).getKey(app.getString(R.string.gameId));
    }
}
