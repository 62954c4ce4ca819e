/*
 * Registers itself as the only listener of a ListenerRegistry. Its loader lifecycle callbacks then
 * set that registry's started, abandoned and reset flags. A pending argument and result are held
 * until deliverPending passes them on through super.onReset and attach. onReset drops both pending
 * values.
 */
package unnamed;

public final class LoaderInfo extends LoaderBase {
   public final ListenerRegistry listenerRegistry;
   public EventSource pendingArgs;
   public LoaderResult pendingResult;

   /**
    * Claims the registry's single listener slot. A second LoaderInfo on the same registry throws
    * IllegalStateException, so each registry is bound at most once.
    */
   public LoaderInfo(ListenerRegistry listenerRegistry) {
      this.listenerRegistry = listenerRegistry;
      if (this.listenerRegistry.listener == null) {
         this.listenerRegistry.listener = this;
         return;
      }

      throw new IllegalStateException("There is already a listener registered");
   }

   @Override
   public final void onStartLoading() {
      ListenerRegistry registry = this.listenerRegistry;
      registry.started = true;
      registry.abandoned = false;
      registry.reset = false;
      // Starting clears the abandoned and reset flags and drains any leftover permits, so
      // beginLoading runs with zero permits available.
      registry.permits.drainPermits();
      registry.beginLoading();
   }

   @Override
   public final void onStopLoading() {
      this.listenerRegistry.started = false;
   }

   @Override
   public final void onReset(ChangeObserver observer) {
      super.onReset(observer);
      this.pendingArgs = null;
      this.pendingResult = null;
   }

   /**
    * Acts only when both pending values are set. It does not clear them, so calling it again
    * delivers the same pair until onReset nulls them.
    */
   public final void deliverPending() {
      EventSource args = this.pendingArgs;
      LoaderResult result = this.pendingResult;
      if (args != null && result != null) {
         super.onReset(result);
         this.attach(args, result);
      }

   }

   /**
    * The number after '#' is always 0. The last hex value is the identity hash of the registry's
    * class, not of the registry. Output looks like LoaderInfo{1b6d3586 #0 :
    * SomeRegistry{4554617c}}.
    */
   public final String toString() {
      StringBuilder builder = new StringBuilder(64);
      builder.append("LoaderInfo{");
      builder.append(Integer.toHexString(System.identityHashCode(this)));
      builder.append(" #");
      builder.append(0);
      builder.append(" : ");
      ListenerRegistry registry = this.listenerRegistry;
      Class registryClass = registry.getClass();
      builder.append(registryClass.getSimpleName());
      builder.append("{");
      builder.append(Integer.toHexString(System.identityHashCode(registryClass)));
      builder.append("}}");
      return builder.toString();
   }
}
