/*
 * Stand-in for the support library's FragmentActivity, which is served only as an AAR that Maven
 * cannot put on the class path. Glide 3 overloads Glide.with(...) on it, so the compiler needs the
 * type (an Activity) to pick Glide.with(Activity) in FloatView; no code here makes one.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
