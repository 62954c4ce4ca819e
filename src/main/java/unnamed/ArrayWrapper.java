/*
 * Wraps an Object array held by LiteralValue so that arrays compare, hash and print by content
 * rather than by identity. When printing, nested arrays are wrapped again so they print
 * recursively, and other elements go through ValueFormatter.
 */
package unnamed;

import java.util.Arrays;

public final class ArrayWrapper extends LiteralValue {

    @Override
    public final boolean equals(Object other) {

       if (this == other) {
          return true;
       }

       if (other != null) {
          Class otherClass = other.getClass();

          // Requires an exact class match; deepEquals then compares nested arrays element by
          // element, so [[1],[2]] equals another [[1],[2]].
          if (ArrayWrapper.class == otherClass) {
             LiteralValue otherValue = (ArrayWrapper)other;

             return Arrays.deepEquals((Object[])this.value, (Object[])otherValue.value);
          }
       }

       return false;
    }

    @Override
    public final int hashCode() {
       // Hashes deeply as well, which keeps it consistent with equals.
       return Arrays.deepHashCode((Object[])this.value);
    }

    @Override
    public final String toString() {
       Object[] values = (Object[])this.value;
       StringBuilder builder = new StringBuilder("[");

       for(int i = 0; i < values.length; ++i) {
          Object item = values[i];
          if (item instanceof Object[]) {
             builder.append(new ArrayWrapper((Object[])item));
          } else {
             builder.append(ValueFormatter.INSTANCE.format(item));
          }

          // The separator goes only between elements, so the output is [1, 2] with none after the
          // last, and an empty array prints [].
          if (i != values.length - 1) {
             builder.append(", ");
          }
       }

       return builder.append("]").toString();
    }

    public ArrayWrapper(Object value) {
       super(value);
    }


}
