/*
 * A marker interface that adds no members to ExecutionEventBase.
 */
package unnamed;

public interface Tracker extends ExecutionEventBase {}
