/*
 * Declares no members of its own, so implementing it only means implementing ExecutionEventBase.
 */
package unnamed;

public interface ExecutionMarker extends ExecutionEventBase {
}
