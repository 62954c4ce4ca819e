/*
 * Declares a marker type that adds nothing to BaseMarker.
 */
package unnamed;

public interface EncoderMarker extends BaseMarker {}
