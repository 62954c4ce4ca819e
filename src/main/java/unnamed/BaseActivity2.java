package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the toolbar screens (chat, history, settings, shop, options, messages). They set their
 * own toolbar as the support action bar, so nothing is added to AppCompatActivity here.
 */
public abstract class BaseActivity2 extends AppCompatActivity {
}
