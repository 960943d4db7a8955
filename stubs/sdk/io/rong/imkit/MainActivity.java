// Stand-in for Rong Cloud's io.rong.imkit.MainActivity (IM UI kit, not served): the kit's empty start screen.
package io.rong.imkit;

import android.app.Activity;

public class MainActivity extends Activity {
}
