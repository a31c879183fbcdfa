package com.dalvaria.meplayerib4k;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import stubs.StandIns;

/**
 * README's run command: starts one activity of the app (-Dactivity, HomeActivity by default) with
 * the Intent extras given as -Dextras=key=value,key=value ({stream} in a value stands for the
 * stream stand-in's address), lets the first replies come in and prints the texts that the screen
 * shows. -Dclick=STEP,STEP,... then walks on, printing the screen after each step: a view id is
 * clicked (in the screen, else in its latest dialog), ID:N clicks item N of that list or grid,
 * key:NAME presses that key (key:DPAD_RIGHT), back presses Back, wait:S lets S seconds of the
 * app's clock pass, open:ACTIVITY opens that screen with the first one's extras,
 * broadcast:ACTION sends that system broadcast (broadcast:BOOT_COMPLETED). A screen that a
 * step starts is opened over the one below, which stops; a screen that finishes hands its result
 * back to the one below, which resumes. Left out of the test run; -Dtest=RunApp selects it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /**
     * Open screens, top first; requestCodes runs in step with it, -1 for a screen opened without a
     * request code.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        String name = System.getProperty("activity", "HomeActivity");
        StandIns standIns = new StandIns(RuntimeEnvironment.getApplication());
        launcherIcons();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                name.startsWith("com.") ? name : "com.dalvaria.meplayerib4k." + name);
        // Pairs without "=" or with an empty key are skipped, which also covers an empty -Dextras;
        // a value may contain "=", as only the first one splits.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim().replace("{stream}", standIns.stream.address()));
            }
        }
        open(intent, -1);
        // Empty steps, and steps after the last screen has closed, are skipped.
        for (String step : System.getProperty("click", "").split(",")) {
            step = step.trim();
            if (step.startsWith("open:")) {
                open(new Intent(intent).setClassName(RuntimeEnvironment.getApplication(), "com.dalvaria.meplayerib4k." + step.substring(5)), -1);
            } else if (!step.isEmpty() && !screens.isEmpty()) {
                take(screens.peek().get(), step);
                settle();
                after(step);
            }
        }
        standIns.stop();
    }

    private static void take(Activity activity, String step) throws InterruptedException {
        if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.startsWith("key:")) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + step.substring(4));
            // Both down and up are sent, as a real key press would.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if (step.startsWith("broadcast:")) {
            activity.sendBroadcast(new Intent("android.intent.action." + step.substring(10)));
        } else if (step.startsWith("wait:")) {
            // Moves the main looper's clock, so delayed posts due within S seconds run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(step.substring(5))));
        } else {
            String[] parts = step.split(":");
            int id = activity.getResources().getIdentifier(parts[0], "id", "com.dalvaria.meplayerib4k");
            View view = activity.findViewById(id);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (view == null && dialog != null && dialog.isShowing()) {
                view = dialog.findViewById(id);
            }
            // The item is selected and given 300 ms first so its row is laid out; getChildAt takes
            // the index among the visible children.
            if (parts.length > 1) {
                AdapterView<?> list = (AdapterView<?>) view;
                int position = Integer.parseInt(parts[1]);
                list.setSelection(position);
                Waits.idleFor(300);
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        }
    }

    /** Opens the screen that the step started, or goes back from the one that it finished. */
    private void after(String step) throws Exception {
        Activity top = screens.peek().get();
        // A start for a result is checked first so its request code is kept; intents without a
        // component, such as implicit ones, are not followed.
        ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        Intent next = shadowOf(top).getNextStartedActivity();
        if (started != null && started.intent.getComponent() != null) {
            open(started.intent, started.requestCode);
        } else if (next != null && next.getComponent() != null) {
            open(next, -1);
        } else if (top.isFinishing()) {
            close();
        } else {
            show(top, " after " + step);
        }
    }

    private void open(Intent intent, int requestCode) throws Exception {
        // Order as on a device: the covered screen pauses, the new one is set up, then the covered
        // one stops.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, intent).setup();
        if (!screens.isEmpty()) {
            screens.peek().stop();
        }
        screens.push(opened);
        requestCodes.push(requestCode);
        settle();
        // What the screen starts by itself, such as a permission request, is not followed.
        while (shadowOf(opened.get()).getNextStartedActivity() != null) {
            shadowOf(opened.get()).getNextStartedActivityForResult();
        }
        show(opened.get(), "");
    }

    private void close() throws InterruptedException {
        ActivityController<? extends Activity> finished = screens.pop();
        // -1 means the screen was opened without a request code, so no result is handed back.
        int requestCode = requestCodes.pop();
        finished.pause();
        if (screens.isEmpty()) {
            System.out.println("== " + finished.get().getClass().getSimpleName() + " finished");
            return;
        }
        ActivityController<? extends Activity> below = screens.peek();
        // The result is delivered between restart and resume, as onActivityResult comes before
        // onResume.
        below.restart();
        if (requestCode >= 0) {
            ShadowActivity result = shadowOf(finished.get());
            shadowOf(below.get()).receiveResult(finished.get().getIntent(), result.getResultCode(), result.getResultIntent());
        }
        below.resume();
        finished.stop().destroy();
        settle();
        show(below.get(), " again");
    }

    /** Lets the replies and the delayed work of a step come in (-Dwait ms, 3000 by default). */
    private static void settle() throws InterruptedException {
        Waits.idleFor(Long.getLong("wait", 3000));
    }

    /** Prints the screen's name with what is said of it, its texts and a toast not printed yet. */
    private void show(Activity activity, String said) {
        System.out.println("== " + activity.getClass().getSimpleName() + said);
        print(activity.getWindow().getDecorView());
        Toast toast = ShadowToast.getLatestToast();
        // Compared by identity, so one toast is printed once even across several screens.
        if (toast != null && toast != lastToast) {
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        lastToast = toast;
    }

    /**
     * Robolectric's package manager has no icons of its own: the launcher apps get a plain one.
     */
    static void launcherIcons() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            shadowOf(pm).setApplicationIcon(info.activityInfo.packageName, new ColorDrawable(Color.GRAY));
        }
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // Italic text is printed between slashes.
            boolean italic = text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.ITALIC) != 0;
            System.out.println(italic ? "/" + text.getText() + "/" : text.getText());
        }
        // RatingBar is a ProgressBar too and is left out, as are indeterminate bars, which carry
        // no value.
        if (view instanceof ProgressBar && !(view instanceof RatingBar) && !((ProgressBar) view).isIndeterminate()) {
            ProgressBar bar = (ProgressBar) view;
            // Whole percent of the maximum: 30 of 120 prints 25%; Math.max keeps a maximum of 0
            // from dividing by zero.
            System.out.println("[progress " + bar.getProgress() * 100 / Math.max(1, bar.getMax()) + "%]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
