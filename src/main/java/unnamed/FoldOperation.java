/*
 * A two-argument fold step chosen by tag; each step takes an accumulator and an item and returns
 * the next accumulator. Most steps fold coroutine context elements: joining them as text, merging
 * them into a context, counting them, finding or collecting thread-context elements. Tags 6 and 7
 * instead resolve a serializer for a class from its type arguments.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FoldOperation implements Function2 {
    public final int tag;

    public FoldOperation(final int tag) {
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.tag) {
            case 0: {
                String acc = (String) first;
                Element element = (Element) second;
                Intrinsics.checkNotNullParameter(acc, "acc");
                Intrinsics.checkNotNullParameter(element, "element");
                // For example, acc "" with element A gives "A", and then acc "A" with element B
                // gives "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            case 1: {
                CoroutineContext acc = (CoroutineContext) first;
                Element element = (Element) second;
                CoroutineContext result = element;
                Intrinsics.checkNotNullParameter(acc, "acc");
                Intrinsics.checkNotNullParameter(result, "element");
                // Any existing element with the same key is removed first, so the new element
                // replaces it. If nothing else remains, the element alone is the result.
                CoroutineContext minusKey = acc.minusKey(element.getKey());
                EmptyContext empty = EmptyContext.INSTANCE;
                if (minusKey != empty) {
                    ContinuousInterceptorKey key = ContinuousInterceptorKey.INSTANCE;
                    // An interceptor found in the rest is pulled out and made the first argument
                    // of the outermost CombinedContext. So rest {X, I} with element E gives
                    // Combined(I, Combined(E, X)), and rest {I} gives Combined(I, E).
                    ContinuousInterceptor interceptor = (ContinuousInterceptor) minusKey.get(key);
                    if (interceptor == null) {
                        result = new CombinedContext(element, minusKey);
                    } else {
                        CoroutineContext left = minusKey.minusKey(key);
                        if (left == empty) {
                            result = new CombinedContext(interceptor, result);
                        } else {
                            result = new CombinedContext(interceptor, new CombinedContext(element, left));
                        }
                    }
                }

                return result;
            }
            case 2: {
                boolean value = (Boolean) first;
                Element element = (Element) second;
                // Returns the accumulator unchanged whatever the element is.
                return value;
            }
            case 3:
                return ((CoroutineContext) first).plus((Element) second);
            case 4:
                return ((CoroutineContext) first).plus((Element) second);
            case 5: {
                int count = (Integer) first;
                Element element = (Element) second;
                // Counts elements, adding 1 for each one.
                return count + 1;
            }
            case 6: {
                KClass clazz = (KClass) first;
                List types = (List) second;
                Intrinsics.checkNotNullParameter(clazz, "clazz");
                Intrinsics.checkNotNullParameter(types, "types");
                // Serializers for the type arguments are resolved first, then the class's
                // parametrized serializer is looked up with them. The supplier receives the type
                // list with variant 0 here and variant 1 in case 7.
                ArrayList serializers = SerializerLookup.serializersForParameters(DefaultSerializersModule.INSTANCE, types, true);
                Intrinsics.checkNotNull(serializers);
                return SerializerLookup.parametrizedSerializerOrNull(clazz, serializers, new ItemSupplier(types, 0));
            }
            case 7: {
                KClass clazz = (KClass) first;
                List types = (List) second;
                Intrinsics.checkNotNullParameter(clazz, "clazz");
                Intrinsics.checkNotNullParameter(types, "types");
                ArrayList serializers = SerializerLookup.serializersForParameters(DefaultSerializersModule.INSTANCE, types, true);
                Intrinsics.checkNotNull(serializers);
                KSerializer serializer = SerializerLookup.parametrizedSerializerOrNull(clazz, serializers, new ItemSupplier(types, 1));
                // Wraps a found serializer as nullable and passes a null result through unchanged.
                return serializer != null ? SerializerExtensions.nullable(serializer) : null;
            }
            case 8: {
                Element element = (Element) second;
                if (element instanceof ThreadContextElement) {
                    // Only thread-context elements change the accumulator. A non-Integer
                    // accumulator is read as 1, so it becomes 2; a zero count is replaced by the
                    // element itself.
                    Integer count = first instanceof Integer ? (Integer) first : null;
                    int intValue = count != null ? count : 1;
                    if (intValue == 0) {
                        first = element;
                    } else {
                        first = intValue + 1;
                    }
                }
                return first;
            }
            case 9: {
                ThreadContextElement owner = (ThreadContextElement) first;
                Element res = (Element) second;
                // Keeps the first ThreadContextElement met; once owner is set, later ones pass
                // through unchanged.
                if (owner == null && res instanceof ThreadContextElement) {
                    owner = (ThreadContextElement) res;
                }

                return owner;
            }
            default: {
                ChunkedArrayCollector collector = (ChunkedArrayCollector) first;
                Element item = (Element) second;
                if (item instanceof ThreadContextElement) {
                    ThreadContextElement contextElement = (ThreadContextElement) item;
                    // The index is read before it is advanced, so each element's previous thread
                    // state and the element share one slot. Both arrays must have room for every
                    // thread-context element in the context.
                    Object oldState = contextElement.updateThreadContext(collector.context);
                    Object[] values = collector.values;
                    int index = collector.index;
                    values[index] = oldState;
                    ThreadContextElement[] elements = collector.elements;
                    collector.index = index + 1;
                    elements[index] = contextElement;
                }

                return collector;
            }
        }
    }
}
