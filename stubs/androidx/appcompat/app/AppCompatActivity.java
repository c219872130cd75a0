// Stand-in for androidx.appcompat's AppCompatActivity (served only as an AAR): the activity that
// extends it uses no action bar or compat theming, so it is FragmentActivity, which is the platform
// Activity here.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
