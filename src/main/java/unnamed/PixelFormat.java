/*
 * Declares the three pixel format values code can choose between.
 */
package unnamed;

public enum PixelFormat {
    UNKNOWN,
    DEFAULT,
    YUV
}
