/*
 * A byte sequence backed by a whole byte array that starts at offset 0, with its size equal to the
 * array length. Equality compares content, and other ByteSequence types of equal nonzero size
 * decide equality through their own equals.
 */
package unnamed;

public class ArrayByteString extends BaseByteString {
   private static final long serialVersionUID = 1L;
   public final byte[] bytes;

   public ArrayByteString(byte[] bytes) {
      hash = 0;
      // getClass() on the argument throws NullPointerException for a null array before anything is
      // stored.
      bytes.getClass();
      this.bytes = bytes;
   }

   @Override
   public byte byteAt(int index) {
      return this.bytes[index];
   }

   @Override
   public void copyTo(int length, byte[] dest) {
      // Copies the first length bytes into the start of dest. If length is larger than either
      // array, arraycopy throws.
      System.arraycopy(this.bytes, 0, dest, 0, length);
   }

   @Override
   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      }
      if (!(obj instanceof ByteSequence) || size() != ((ByteSequence) obj).size()) {
         return false;
      }
      // Two empty sequences are equal whatever their types.
      if (size() == 0) {
         return true;
      }
      if (!(obj instanceof ArrayByteString)) {
         return obj.equals(this);
      }
      ArrayByteString other = (ArrayByteString) obj;
      int thisHash = this.hash;
      int otherHash = other.hash;
      // Cached hashes, when both are known, must match
      if (thisHash != 0 && otherHash != 0 && thisHash != otherHash) {
         return false;
      }
      int size = size();
      if (size > other.size()) {
         throw new IllegalArgumentException("Length too large: " + size + size());
      }
      if (size > other.size()) {
         throw new IllegalArgumentException(MathUtils.concat(size, "Ran off end of other: 0, ", ", ").append(other.size()).toString());
      }
      byte[] otherBytes = other.bytes;
      int end = getOffset() + size;
      int index = getOffset();
      int otherIndex = other.getOffset();
      // Compares byte by byte from each side's offset. Both offsets are 0 here, so index runs from
      // 0 to size - 1 and stops at the first difference.
      while (index < end) {
         if (this.bytes[index] != otherBytes[otherIndex]) {
            return false;
         }
         index++;
         otherIndex++;
      }
      return true;
   }

   @Override
   public byte internalByteAt(int index) {
      return this.bytes[index];
   }

   /**
    * The content starts at the first array element, so the offset is 0.
    */
   public int getOffset() {
      return 0;
   }

   @Override
   public int size() {
      return this.bytes.length;
   }
}
