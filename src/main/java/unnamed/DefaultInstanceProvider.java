/*
 * Declares one method that returns a type's default MessageLite instance.
 */
package unnamed;

public interface DefaultInstanceProvider {
  MessageLite getDefaultInstanceForType();
}
