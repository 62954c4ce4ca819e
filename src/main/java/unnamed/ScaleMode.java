/*
 * Three options for fitting content into a given area.
 */
package unnamed;

public enum ScaleMode {
    SCALE_ASPECT_FIT,
    SCALE_ASPECT_FILL,
    SCALE_ASPECT_BALANCED
}
