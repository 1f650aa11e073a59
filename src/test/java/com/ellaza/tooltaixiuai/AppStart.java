/*
 * Runs the app interactively from a terminal. main runs this class's single JUnit test, which
 * starts a GameServer, points Common.BASE_URL at it and opens the launcher activity under
 * Robolectric. It then loops: each line from standard input is applied by act, settle lets queued
 * work and replies run, and print shows the current screen, any open dialog and the floating
 * tool's overlay. screens works as a back stack whose last entry is the current screen.
 */
package com.ellaza.tooltaixiuai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.GameServer;

/**
 * The app's start in its host: starts the backend stand-in, points Common.BASE_URL at it, launches
 * the manifest's launcher activity under Robolectric and prints the texts of the screen it shows.
 * Lines on standard input then act as a user would; `help` lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final String HELP = "commands: tap <id or text> | type <id> <text> | pick <spinner id> <index>"
            + " | menu <id> | drag <dx> <dy> | back | quit";
    /**
     * Activity controllers in launch order. The last one is the screen that commands act on and
     * print shows; settle removes finishing ones.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Null until settle sees a service start, and set back to null once the service stops itself.
     */
    private ServiceController<FloatingWindowGFG> tool;
    private Application app;

    /**
     * Exits with status 1 on any failure, such as an exception thrown from run, after printing its
     * trace.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        // Set before any activity starts, since GameAPIClient reads BASE_URL each time it builds a
        // client.
        Common.BASE_URL = server.url();
        app = RuntimeEnvironment.getApplication();
        System.out.println("backend stand-in at " + server.url() + "; " + HELP);
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        print();
        // Ends at end of input or on a quit line; surrounding spaces are ignored.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                // Split into at most three parts so text after a type id keeps its spaces. For
                // example, "type txtEmail a b" types "a b".
                act(line.trim().split("\\s+", 3));
            } catch (RuntimeException e) {
                // Bad commands, such as an unknown view or a non-number, print a message and the
                // loop goes on; settle and print still run.
                System.out.println("! " + e.getMessage());
            }
            settle();
            print();
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        // A clear-task intent empties the stack first, so the earlier screens no longer count.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            screens.clear();
        }
        // Only explicit intents work here, because the class is loaded from the component's class
        // name.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so it is ready for taps.
        screens.add(Robolectric.buildActivity(screen, intent).setup());
    }

    private Activity current() {
        // Throws IndexOutOfBoundsException when screens is empty.
        return screens.get(screens.size() - 1).get();
    }

    private void act(String[] words) {
        String command = words[0];
        String arg = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        if (command.equals("tap")) {
            // A showing dialog takes the tap first: its positive or negative button is clicked
            // when the button text equals the whole argument.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    if (dialog.getButton(which).getText().toString().equals((arg + " " + rest).trim())) {
                        dialog.getButton(which).performClick();
                        return;
                    }
                }
            }
            // arg and rest are joined again so a text with spaces, such as a two-word label, can
            // be matched.
            View view = find((arg + " " + rest).trim());
            View item = view;
            // Climbs from the found view to the child directly under an AdapterView, if there is
            // one. Rows need performItemClick rather than a plain click for onItemClick to fire;
            // this is how a tap picks a game in MainActivity's grid.
            while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
                item = (View) item.getParent();
            }
            if (item.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
            } else {
                // Outside any AdapterView, the found view itself is clicked.
                view.performClick();
            }
        } else if (command.equals("type")) {
            ((TextView) find(arg)).setText(rest);
        } else if (command.equals("pick")) {
            ((Spinner) find(arg)).setSelection(Integer.parseInt(rest));
        } else if (command.equals("menu")) {
            // menu takes the item's id resource name and clicks that item in the current
            // activity's options menu.
            shadowOf(current()).clickMenuItem(app.getResources().getIdentifier(arg, "id", app.getPackageName()));
        } else if (command.equals("drag")) {
            View overlay = overlay();
            // A drag is a down at 0,0 followed by one move to dx,dy, dispatched to the overlay
            // root with both events stamped at the same moment.
            long now = SystemClock.uptimeMillis();
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                    Float.parseFloat(arg), Float.parseFloat(rest), 0));
        } else if (command.equals("back")) {
            // back only finishes the activity; settle then removes it from screens.
            current().finish();
        } else {
            System.out.println(HELP);
        }
    }

    /** A view of the overlay or the screen, by id name or by the text it shows. */
    private View find(String name) {
        // getIdentifier returns 0 for a name that is no id, so the search falls back to matching
        // shown text. The overlay is searched before the screen.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        for (View root : new View[]{overlay(), current().getWindow().getDecorView()}) {
            // The overlay root is null while no tool runs, and that root is skipped.
            View found = root == null ? null : id != 0 ? root.findViewById(id) : withText(root, name);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no view " + name + " on this screen");
    }

    private static View withText(View view, String text) {
        // Depth-first search returning the first TextView, Buttons and EditTexts included, whose
        // whole text equals the argument.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View overlay() {
        return tool == null ? null : AppTestCase.overlay(tool.get());
    }

    /** Lets the answers from the stand-in arrive, then follows the screens and service started. */
    private void settle() throws Exception {
        // Fifty rounds of idling the main looper with 10 ms sleeps give about half a second for
        // Retrofit replies. Those arrive on another thread and are posted to the main looper, so
        // they need both the waiting and the idling.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A service that called stopSelf is destroyed, so its overlay no longer prints or takes
        // commands.
        if (tool != null && shadowOf(tool.get()).isStoppedBySelf()) {
            tool.destroy();
            tool = null;
        }
        // If several service starts were queued, only the last one keeps a controller.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Only onCreate runs here; onStartCommand is not called.
            tool = Robolectric.buildService(FloatingWindowGFG.class, intent).create();
        }
        // Goes backwards so removing an index does not shift entries not yet checked.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().isFinishing()) screens.remove(i).destroy();
        }
        // Finished screens are dropped before new ones are added, so a finish-then-start pair, as
        // in LoginActivity, ends with the new screen on top.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            start(intent);
        }
        // One more idle lets work posted by the new screens run before printing.
        ShadowLooper.idleMainLooper();
    }

    private void print() {
        System.out.println("== " + current().getClass().getSimpleName());
        print(current().getWindow().getDecorView(), "  ");
        // The latest dialog may be an old one, so only a dialog that is still showing is printed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        }
        View overlay = overlay();
        if (overlay != null) {
            System.out.println("== floating tool (FloatingWindowGFG)");
            print(overlay, "  ");
        }
        // The prompt has no newline, so it is flushed explicitly.
        System.out.print("> ");
        System.out.flush();
    }

    private void print(View view, String indent) {
        // Hidden views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without a resource id print with an empty name.
        String id = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            // A spinner prints one line per item with its index, the number the pick command
            // takes, and marks the selected item; its children are not printed.
            for (int i = 0; i < spinner.getCount(); i++) {
                System.out.println(indent + id + " " + i + (i == spinner.getSelectedItemPosition() ? " (chosen) " : " ")
                        + spinner.getItemAtPosition(i));
            }
            return;
        }
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println(indent + id + " page: " + url);
            // The page is fetched again from the last loaded URL and printed as one line. Tags are
            // replaced by spaces and whitespace is collapsed; the \A delimiter makes next read the
            // whole stream.
            try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
                System.out.println(indent + "  " + page.next().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            } catch (IOException e) {
                // A page that cannot be fetched prints a note instead of ending the session.
                System.out.println(indent + "  (page not loaded: " + e.getMessage() + ")");
            }
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            // Password fields print one asterisk per character; a 10-character password shows as
            // ten stars.
            boolean secret = (field.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
            System.out.println(indent + id + ": \"" + (secret ? field.getText().toString().replaceAll(".", "*")
                    : field.getText()) + "\" (" + field.getHint() + ")");
        } else if (view instanceof Button) {
            System.out.println(indent + "[" + ((Button) view).getText() + "] " + id + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (id.isEmpty() ? "" : id + ": ") + ((TextView) view).getText());
        } else if (view instanceof ImageView && !id.isEmpty()) {
            // Only ImageViews with an id print, and an alpha below 1 is reported as flashing.
            System.out.println(indent + "(image " + id + (view.getContentDescription() == null ? "" : ": "
                    + view.getContentDescription()) + (view.getAlpha() < 1f ? ", flashing" : "") + ")");
        }
        // Children get the parent's indent, so the output is flat rather than nested.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
