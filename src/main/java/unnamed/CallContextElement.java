/*
 * Wraps a coroutine context so it can travel as one element of another context, identified by the
 * shared KEY. Lookup, removal and combining are handed to ContextElementDefaults with this element
 * as the receiver. fold passes the initial value and this element to the operation once.
 */
package unnamed;

public final class CallContextElement implements Element {
    public static final SettingKey KEY = new SettingKey(11);
    public final CoroutineContext callContext;

   public CallContextElement(CoroutineContext callContext) {
       Preconditions2.checkNotNullParameter(callContext, "callContext");
       this.callContext = callContext;
   }

   public final CoroutineContext minusKey(Key radiusKey) {
       return ContextElementDefaults.minusKey(this, radiusKey);
   }

   /**
    * The accumulator comes first and this element second, and the operation's result is returned
    * unchanged.
    */
   public final Object fold(Object key, Function2 operation) {
       return (Object)(operation.invoke(key, this));
   }

   public final CoroutineContext plus(CoroutineContext context) {
       return ContextElementDefaults.plus(this, context);
   }

    public final Element get(Key key) {
        return ContextElementDefaults.get(this, key);
    }

    public final Key getKey() {
        return KEY;
    }
}
