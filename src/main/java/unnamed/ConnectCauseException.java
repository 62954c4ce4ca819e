/*
 * A ConnectException that also carries an IOException, exposed through getCause. A null message is
 * rejected after the superclass constructor runs.
 */
package unnamed;

import java.io.IOException;
import java.net.ConnectException;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectCauseException extends ConnectException {
   public final IOException cause;

   public ConnectCauseException(String message, IOException cause) {
      super(message);
      Intrinsics.checkNotNull(message, "message");
      this.cause = cause;
   }

   public final Throwable getCause() {
      return this.cause;
   }
}
