package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the launcher screen; nothing is added to AppCompatActivity.
 */
public abstract class BaseStartupActivity extends AppCompatActivity {
}
