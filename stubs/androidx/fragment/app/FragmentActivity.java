// Stand-in for androidx.fragment's FragmentActivity (served only as an AAR): the code that extends
// it uses no fragments, so it is the platform Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
