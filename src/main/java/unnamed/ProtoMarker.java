/*
 * Marker interface that declares no members beyond those of ProtoMessage.
 */
package unnamed;

public interface ProtoMarker extends ProtoMessage {
}
