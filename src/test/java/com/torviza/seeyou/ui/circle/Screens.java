package com.torviza.seeyou.ui.circle;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.ui.LauncherActivity;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the home screen of a signed-in user, and a finger on the lists. */
public final class Screens {

    private Screens() {
    }

    public static void signIn() {
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "login_token", "rong-token");
    }

    public static LauncherActivity home() {
        signIn();
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Drags the list past its start (down) or its end (up) and lets go. */
    public static void pull(PullToRefreshBase<?> view, boolean up) {
        // all rows laid out at once: the list is at its start and at its end
        View list = view.getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        long t = SystemClock.uptimeMillis();
        float[] ys = up ? new float[]{500, 400, 0, 0} : new float[]{0, 100, 500, 500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
        }
    }

    /** Lays the list out tall enough for all its rows and returns the row showing text in the view with id textId. */
    public static View row(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(textId);
            if (tv != null && text.equals(tv.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    public static View row(ListView list, int textId, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(textId);
            if (tv != null && text.equals(tv.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }
}
