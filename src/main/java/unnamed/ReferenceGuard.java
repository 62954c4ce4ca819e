/*
 * Single-holder guard over an AtomicReference: tryAcquire succeeds only while the token is null,
 * and release clears it and returns SkyCalc.EMPTY.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ReferenceGuard extends GuardBase {

  public final AtomicReference<Object> token = new AtomicReference<>();

  @Override
  public final boolean tryAcquire(Request request) {
      if( this.token.compareAndSet(null, Sentinels.NONE)) {

          this.token.set(Sentinels.NONE);
          return true;
      }
      return false;
  }

  @Override
  public final Continuation2[] release(Request request) {

      this.token.set(null);
      return SkyCalc.EMPTY;
  }
}
