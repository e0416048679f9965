/*
 * Scripted walk through the app under Robolectric. It starts the stub server on a free loopback
 * port and makes the shadow phone report the IMEI of the stored employee record. It then drives
 * each screen by clicks and typing. next() takes each started activity from the shadow
 * application's queue, and show() builds it. print() logs the screen's texts and writes a PNG
 * after letting the main looper run. The server is stopped in finally even when a step throws.
 */
package com.renvarel.collection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubserver.UtilityServer;

/**
 * Runs the app in Robolectric as a user starts it (not a test; see README):
 * mvn test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 * Launcher activity of the manifest, splash timer, NewUser, Setuppage (Other: server setting; Setup MR Id:
 * the employee record for this phone's IMEI from the server in stubs/ on loopback), login, MainActivity.
 * Prints each screen's activity name and visible texts and writes target/appNN-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    /**
     * The application whose queue of started activities next() reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts pictures so that file names are numbered in the order taken.
     */
    private int shot;
    /**
     * The last toast text printed, so the same toast is not printed twice.
     */
    private CharSequence toast;

    /** The employee/device record the server holds for the phone. */
    static JSONObject employee() throws Exception {
        // The file holds a JSON array, and its first element supplies the IMEI, code and password
        // used below.
        return new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/emp_device_mas.json")), "UTF-8"))
                .getJSONObject(0);
    }

    @Test
    public void run() throws Exception {
        // AsyncTasks run inline on the calling thread, so background work such as downloads is
        // done before the looper is next idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int port;
        // Port 0 lets the system pick a free port, and the socket is closed before the stub server
        // binds that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        UtilityServer server = UtilityServer.start(port);
        try {
            JSONObject emp = employee();
            // The shadow telephony service reports the record's imeino as the device id, so this
            // phone matches the downloaded record at login.
            shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(emp.getString("imeino"));

            show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Moves the paused main looper's clock past the splash delay so the splash screen
            // starts NewUser.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
            Activity newUser = show(next());
            newUser.findViewById(R.id.newUserSetup).performClick();
            Activity setup = show(next());

            // Tile 7 opens the server setting screen; Setup MR Id later downloads from the
            // loopback ip and stub port saved there.
            tile(setup, 7);
            Activity other = show(next());
            type(other, R.id.ipET, "127.0.0.1");
            type(other, R.id.portET, String.valueOf(port));
            type(other, R.id.applicationET, "app");
            type(other, R.id.classET, "servlet");
            other.findViewById(R.id.serverSaveBtn).performClick();
            print(other);

            // Tile 0 is Setup MR Id, and its outcome is confirmed by clicking the positive button
            // of the latest dialog.
            tile(setup, 0);
            print(setup);
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            // A new NewUser follows Setup, and logging in with the record's code and password
            // should open MainActivity.
            newUser = show(next());
            type(newUser, R.id.newUserCode, emp.getString("empcode"));
            type(newUser, R.id.newUserPassword, emp.getString("emppassword"));
            newUser.findViewById(R.id.newUserLogin).performClick();
            print(newUser);
            show(next());
        } finally {
            server.stop();
        }
    }

    private Intent next() {
        // Idling runs pending main-thread work, including queued startActivity calls, before the
        // queue is read; an empty queue fails the run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null)
            throw new AssertionError("no screen was opened");
        return intent;
    }

    @SuppressWarnings("unchecked")
    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before their texts are read.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        print(activity);
        return activity;
    }

    private void tile(Activity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gridServicesIcons);
        // No child view is passed, and the grid's item click listener receives the position both
        // as position and as id.
        grid.performItemClick(null, position, position);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Prints the screen (and a dialog or toast over it) and writes its picture. */
    private void print(Activity activity) throws Exception {
        // Lets toasts and dialogs posted by the last action appear before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println(String.format("%tT === ", System.currentTimeMillis()) + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : "") + ": " + texts(snap(activity.getWindow().getDecorView(),
                activity.getClass().getSimpleName())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("    dialog: " + texts(snap(dialog.getWindow().getDecorView(), "Dialog")));
        // Compared by reference with the last toast printed, so a new toast with the same text
        // still prints.
        if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast() != toast)
            System.out.println("    toast: " + (toast = ShadowToast.getTextOfLatestToast()));
    }

    private View snap(View root, String name) throws Exception {
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        // Width is exactly the screen's and height at most the screen's, so the picture is as tall
        // as the content, up to one screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        // ++shot runs before formatting, so the first picture is numbered 01, and a dialog taken
        // as the fifth picture is target/app05-Dialog.png.
        try (FileOutputStream out = new FileOutputStream(String.format("target/app%02d-%s.png", ++shot, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return root;
    }

    private static String texts(View view) {
        if (!view.isShown())
            return "";
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty TextView, such as a blank EditText, shows its hint instead; a hint
            // "Password" gives "[Password] ".
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            return text == null || text.length() == 0 ? "" : "[" + text.toString().replace('\n', ' ') + "] ";
        }
        StringBuilder all = new StringBuilder();
        // Groups are walked depth first, so texts come in child order; hidden views and everything
        // under them add nothing.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
