package com.dalvaria.meplayerib4k;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIns;

/**
 * README's run command: starts one activity of the app (-Dactivity, HomeActivity by default) with
 * the Intent extras given as -Dextras=key=value,key=value ({stream} in a value stands for the
 * stream stand-in's address), lets the first replies come in and
 * prints the texts that the screen shows. -Dclick=VIEW_ID then clicks that view and shows the
 * screen that the click opens the same way, or the same screen when it opens none. Left out of the test run; -Dtest=RunApp selects it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("activity", "HomeActivity");
        Class<? extends Activity> type = Class.forName(name.startsWith("com.") ? name
                : "com.dalvaria.meplayerib4k." + name).asSubclass(Activity.class);
        StandIns standIns = new StandIns(RuntimeEnvironment.getApplication());
        launcherIcons();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim().replace("{stream}", standIns.stream.address()));
            }
        }
        Activity activity = show(type, intent);
        String click = System.getProperty("click", "");
        if (!click.isEmpty()) {
            activity.findViewById(activity.getResources().getIdentifier(click, "id", "com.dalvaria.meplayerib4k")).performClick();
            Waits.idleFor(Long.getLong("wait", 3000));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                show(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } else {
                System.out.println("== " + type.getSimpleName() + " after the click");
                print(activity.getWindow().getDecorView());
            }
        }
        standIns.stop();
    }

    private static Activity show(Class<? extends Activity> type, Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Waits.idleFor(Long.getLong("wait", 3000));
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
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
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
