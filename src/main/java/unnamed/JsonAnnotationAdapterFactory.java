/*
 * Resolves adapters named by a TypeBinding annotation on a type: create checks the raw type for
 * the annotation, and getTypeAdapter instantiates the annotation's value class and turns it into
 * an adapter, wrapping it as null-safe when asked. Factory instances can be cached per raw type in
 * a concurrent map.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class JsonAnnotationAdapterFactory implements pj4 {
    public static final y22 placeholder = new y22(0);
    public final ImageGate constructorConstructor;
    public final ConcurrentHashMap adapterCache = new ConcurrentHashMap();

    static {
        new y22(0);
    }

    public JsonAnnotationAdapterFactory(ImageGate constructors) {
        this.constructorConstructor = constructors;
    }

    @Override
    public final oj4 create(im1 context, AnnotationSet token) {
        TypeBinding annotation = (TypeBinding) token.rawType.getAnnotation(TypeBinding.class);
        if (annotation == null) {
            // Unannotated types get null, so no adapter comes from here.
            return null;
        }
        return getTypeAdapter(this.constructorConstructor, context, token, annotation, true);
    }

    public final oj4 getTypeAdapter(ImageGate constructors, im1 context, AnnotationSet token, TypeBinding annotation, boolean cacheFactory) {
        oj4 adapter;
        Object instance = constructors.getConstructor(new AnnotationSet(annotation.value())).construct();
        boolean nullSafe = annotation.nullSafe();
        if (instance instanceof oj4) {
            adapter = (oj4) instance;
        } else if (instance instanceof pj4) {
            pj4 factory = (pj4) instance;
            if (cacheFactory) {
                // putIfAbsent keeps the first factory stored for a raw type; a later caller drops
                // its new instance and uses the stored one.
                pj4 cachedFactory = (pj4) this.adapterCache.putIfAbsent(token.rawType, factory);
                if (cachedFactory != null) {
                    factory = cachedFactory;
                }
            }
            adapter = factory.create(context, token);
        } else {
            throw new IllegalArgumentException("Invalid attempt to bind an instance of " + instance.getClass().getName() + " as a @JsonAdapter for " + CoroutineJobUtilsKt.typeToString(token.type) + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
        }
        // A null adapter is returned as is, since there is nothing to wrap.
        if (adapter == null || !nullSafe) {
            return adapter;
        }
        return adapter.nullSafe();
    }
}
