package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's AppCompat screens (login, permission steps, tabs, web pages). The screens set
 * their own language in attachBaseContext, so nothing is added to AppCompatActivity here.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
