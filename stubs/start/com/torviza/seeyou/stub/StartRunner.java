// The start runner (GUIDE §5), run only by `mvn -B -Pstart test`: starts the backend stand-in, launches the app's
// MAIN/LAUNCHER activity as Android's launcher does (or -Dstart.activity=<class>, as `am start -n` would), runs the main
// looper for -Dstart.seconds (default 6) following the activities the app starts, then prints the resumed activity
// and the texts it shows and writes target/screens/<Activity>.png. -Dstart.login=<phone> first stores a login of that phone
// number on the device, as an earlier session would have left it. It asserts nothing and is not a test.
package com.torviza.seeyou.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 phone
public class StartRunner {
    private static final long STEP_MS = 100;

    /** The activities in the order they were started; the last is the current (resumed) one. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        String named = property("start.activity");
        String login = property("start.login");
        if (login != null) {
            // a device that was used before: the guide was seen and this phone number logged in
            android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putBoolean("already_started_guide", false).commit();
            com.torviza.seeyou.utils.LoginUtils.getInstance(app);
            com.torviza.seeyou.utils.LoginUtils.updateLoginUser("start-token", login, "");
            com.torviza.seeyou.utils.SharedPreferencesUtils.setParam(app, "login_token", "start-rong-token");
        }
        Intent intent;
        if (named == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            intent.setPackage(null).setClassName(pkg, found.get(0).activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        } else {
            String cls = named.startsWith(".") ? pkg + named : named;
            if (!cls.startsWith(pkg + ".") && !loadable(cls)) cls = pkg + "." + cls;
            intent = new Intent().setClassName(pkg, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        System.out.println("start: launching " + intent.getComponent().getClassName());
        launch(intent);

        String secondsProperty = property("start.seconds");
        double seconds = secondsProperty == null ? 6 : Double.parseDouble(secondsProperty);
        // Both clocks advance together: the looper's (for the app's postDelayed) and the real one (for the threads
        // that talk to the backend stand-in and post their answers to the main looper).
        for (long ms = 0; ms < seconds * 1000; ms += STEP_MS) {
            Thread.sleep(STEP_MS);
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            } catch (Throwable t) {
                report("in the main looper", t);
            }
            follow();
        }
        describe();
    }

    /** Starts the activities the app asked for since the last step; returns to the previous one when one finishes. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Each started intent builds a new instance on top of the stack. Launch modes and
            // flags such as FLAG_ACTIVITY_CLEAR_TOP are not applied, unlike Android, which honours
            // them by reusing or clearing activities already in the task.
            launch(next);
        }
        for (ActivityController<? extends Activity> below : List.copyOf(stack)) {
            if (below != stack.peekLast() && below.get().isFinishing()) {
                stack.remove(below);
                lifecycle(() -> below.destroy());
            }
        }
        while (stack.size() > 1 && stack.peekLast().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.removeLast();
            System.out.println("start: " + done.get().getClass().getName() + " finished");
            lifecycle(() -> done.pause().stop().destroy());
            ActivityController<? extends Activity> back = stack.peekLast();
            // The activity below is restarted and resumed, but it gets no onActivityResult call.
            // Android, by contrast, delivers the result set by the finished activity to an
            // activity that started it for a result.
            lifecycle(() -> back.restart().resume().topActivityResumed(true));
        }
    }

    private void launch(Intent intent) {
        Class<? extends Activity> cls = resolve(intent);
        if (cls == null) {
            // An intent for another app's activity, such as a browser or dialer, is only printed
            // and dropped here, whereas Android would start that app's activity.
            System.out.println("start: no activity of the app for " + intent + " (not followed)");
            return;
        }
        ActivityController<? extends Activity> previous = stack.peekLast();
        if (previous != null) {
            lifecycle(previous::pause);
        }
        System.out.println("start: starting " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.addLast(controller);
        lifecycle(controller::setup);
        if (previous != null) {
            boolean finishing = previous.get().isFinishing();
            lifecycle(finishing ? () -> previous.stop().destroy() : previous::stop);
            if (finishing) stack.remove(previous);
        }
    }

    private Class<? extends Activity> resolve(Intent intent) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = null;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            ActivityInfo activity = info == null ? null : info.activityInfo;
            if (activity != null && pkg.equals(activity.packageName)) name = activity.name;
        }
        if (name == null) return null;
        if (name.startsWith(".")) name = pkg + name;
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            report("resolving " + name, e);
            return null;
        }
    }

    private void describe() throws Exception {
        ActivityController<? extends Activity> top = stack.peekLast();
        if (top == null) {
            System.out.println("start: no activity is running");
            return;
        }
        Activity activity = top.get();
        System.out.println("start: resumed activity " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        View decor = activity.getWindow().getDecorView();
        printTexts(decor, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("start: dialog shown");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("start: latest toast: " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        try {
            writePng(decor, png);
            System.out.println("start: screen written to " + png.getPath());
        } catch (Throwable t) {
            report("drawing the screen", t);
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println(indent + shown.toString().replace("\n", "\n" + indent));
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                System.out.println(indent + "[hint] " + text.getHint());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }

    private static void writePng(View view, File png) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs a lifecycle step of the app, printing rather than throwing what the app throws. */
    private static void lifecycle(Runnable step) {
        try {
            step.run();
        } catch (Throwable t) {
            report("in the app", t);
        }
    }

    private static void report(String where, Throwable t) {
        System.out.println("start: exception " + where + ": " + t);
        t.printStackTrace(System.out);
    }

    private static boolean loadable(String cls) {
        try {
            Class.forName(cls);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** A system property, or null when unset or empty. */
    private static String property(String name) {
        String value = System.getProperty(name);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }
}
