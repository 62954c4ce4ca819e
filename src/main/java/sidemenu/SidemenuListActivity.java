package sidemenu;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list screen with a side menu: the content (holding the android:id/list) lies over the menu
 * set by setBehindContentView. container is the list.
 */
public class SidemenuListActivity extends ListActivity {

    public Sidemenu sidemenu;
    public ViewGroup container;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        sidemenu = new Sidemenu(this);
    }

    @Override
    public void setContentView(int layoutId) {
        setContentView(getLayoutInflater().inflate(layoutId, null));
    }

    @Override
    public void setContentView(View view) {
        sidemenu.setContent(view);
        super.setContentView(sidemenu);
        container = getListView();
    }

    public void setBehindContentView(View view) {
        sidemenu.setMenu(view);
    }
}
