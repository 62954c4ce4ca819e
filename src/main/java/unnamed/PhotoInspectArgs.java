package unnamed;

import telsanix.activity.foto.PhotoInspectActivity;

/**
 * This holds four values that are fixed at construction, since every field is final.
 */
public final class PhotoInspectArgs {

    public final PhotoInspectActivity activity;
    public final boolean enabled;
    public final float scale;
    public final String path;

    public PhotoInspectArgs(PhotoInspectActivity activity, boolean enabled, float scale, String path) {
        this.activity = activity;
        this.enabled = enabled;
        this.scale = scale;
        this.path = path;
    }
}
