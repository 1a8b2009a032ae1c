// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat library, not served by a registry):
// a plain framework Activity that hosts support fragments through FragmentActivity.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
