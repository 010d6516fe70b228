/*
 * Stand-in for the support library's ActivityCompat (support-v4 is served only as an AAR, which
 * Maven cannot put on the class path). It holds just the permission check its callers use.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Process;
import android.support.annotation.NonNull;

public class ActivityCompat {

    /** PERMISSION_GRANTED or PERMISSION_DENIED for this process, as the system reports it. */
    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
