/*
 * Supplies a view's outline from host.e, a Path on the mu3 host. When that path is empty, the
 * outline is left as it was.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class PathOutlineProvider extends ViewOutlineProvider {

    public final mu3 host;

    public PathOutlineProvider(mu3 host) {
        super();
        this.host = host;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        if (!host.e.isEmpty()) {
            outline.setPath(host.e);
        }
    }
}
