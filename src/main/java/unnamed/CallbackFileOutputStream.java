/*
 * Wraps a FileOutputStream so that every write and flush goes straight to it, and closing it also
 * notifies a listener after the underlying stream has been closed.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CallbackFileOutputStream extends OutputStream {
   public final FileOutputStream stream;
   public final OnCloseListener onCloseListener;

   @Override
   public final void write(byte[] buffer, int offset, int length) throws IOException {
      this.stream.write(buffer, offset, length);
   }

   @Override
   public final void write(byte[] buffer) throws IOException {
      this.stream.write(buffer);
   }

   @Override
   public final void write(int value) throws IOException {
      this.stream.write(value);
   }

   public CallbackFileOutputStream(FileOutputStream stream, OnCloseListener onCloseListener) {
      this.stream = stream;
      this.onCloseListener = onCloseListener;
   }

   @Override
   public final void close() throws IOException {
      // The finally block runs onClose even when closing the file throws; that IOException still
      // reaches the caller after the listener returns.
      try {
         this.stream.close();
      } finally {
         this.onCloseListener.onClose();
      }
   }

   @Override
   public final void flush() throws IOException {
      this.stream.flush();
   }
}
