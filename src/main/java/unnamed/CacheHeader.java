/*
 * Stores a cache file's header as four values: width, height, a millisecond timestamp and a byte
 * size. The values are written and read in one fixed order. DataOutputStream writes them
 * big-endian, two ints then two longs, so the header is 24 bytes. write produces exactly what read
 * consumes. equals and hashCode cover the same four fields, so equal headers hash alike.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class CacheHeader {
   public final int width;
   public final int height;
   public final long createdMillis;
   public final long sizeBytes;

   public CacheHeader(int width, int height, long createdMillis, long sizeBytes) {
      this.width = width;
      this.height = height;
      this.createdMillis = createdMillis;
      this.sizeBytes = sizeBytes;
   }

   /**
    * Reads the fields in the order write emits them. A file shorter than 24 bytes makes
    * DataInputStream throw EOFException. The stream is closed by try-with-resources whether or not
    * reading succeeds.
    */
   public static CacheHeader read(File cacheFile) throws IOException {
      try (DataInputStream dataInputStream = new DataInputStream(new FileInputStream(cacheFile))) {
         int w = dataInputStream.readInt();
         int h = dataInputStream.readInt();
         long ts = dataInputStream.readLong();
         long sz = dataInputStream.readLong();

         return new CacheHeader(w, h, ts, sz);
      }
   }

   public final void write(File cacheFile) throws IOException {
      // The result of delete is ignored. Opening the FileOutputStream below starts the file empty
      // either way, and only the 24 header bytes are written.
      cacheFile.delete();
      try (DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(cacheFile))) {
         dataOutputStream.writeInt(this.width);
         dataOutputStream.writeInt(this.height);
         dataOutputStream.writeLong(this.createdMillis);
         dataOutputStream.writeLong(this.sizeBytes);
      }
   }

   /**
    * Compares all four fields, so headers that differ only in timestamp or size are unequal.
    */
   public final boolean equals(Object obj) {
      if (this == obj) return true;
      if (obj == null || !(obj instanceof CacheHeader)) return false;
      CacheHeader that = (CacheHeader) obj;
      return height == that.height
              && createdMillis == that.createdMillis
              && width == that.width
              && sizeBytes == that.sizeBytes;
   }

   public final int hashCode() {
      return Objects.hash(height, createdMillis, width, sizeBytes);
   }
}
