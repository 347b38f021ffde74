// Stand-in for the support library's AppCompatActivity: the platform Activity, adding nothing.
package android.support.v7.app;

public class AppCompatActivity extends android.app.Activity {
}
