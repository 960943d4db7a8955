// Stand-in for permissiongen's PermissionGen (kr.co.namee.permissiongen): asks for permissions, then calls the caller's @PermissionSuccess or @PermissionFail method for the request code.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public class PermissionGen {

    public static void needPermission(Activity activity, int requestCode, String... permissions) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** To be called from the activity's onRequestPermissionsResult. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        for (Method method : activity.getClass().getMethods()) {
            PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
            PermissionFail fail = method.getAnnotation(PermissionFail.class);
            if (granted ? success != null && success.requestCode() == requestCode : fail != null && fail.requestCode() == requestCode) {
                try {
                    method.invoke(activity);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
