/*
 * Boxes one value with value-based equality: holders are equal when their contents are equal under
 * Intrinsics.areEqual, and the hash is the content's hash, or 0 for null. A held ClosedWithCause
 * prints as itself, and any other content prints as "Value(...)".
 */
package unnamed;

public final class ValueHolder {
 public static final ValueHolderCompanion Companion = new ValueHolderCompanion();
 public final Object value;

 public ValueHolder(Object inner) {
  value = inner;
 }

 @Override
 public final boolean equals(Object other) {
  if (other instanceof ValueHolder) {
   Object otherValue = ((ValueHolder) other).value;
   if (Intrinsics.areEqual(value, otherValue)) return true;
  }
  return false;
 }

 @Override
 public final int hashCode() {
  Object held = value;
  if (held == null) {
   return 0;
  }
  return held.hashCode();
 }

 @Override
 public final String toString() {
  Object held = value;
  if (held instanceof ClosedWithCause) {
   return held.toString();
  }
  return "Value(" + held + ")";
 }
}
