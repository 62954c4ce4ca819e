/*
 * Picks the adapter to hand out for a requested type according to `kind`. Kind 0 matches one exact
 * class, kind 1 matches a class and its subtypes, and any other kind matches a full type object.
 * For each case, `toString` gives a matching description.
 */
package unnamed;

import org.maplibre.geojson.gson.BoundingBoxTypeAdapter;

public final class AdapterFactory2 implements pj4 {
    public final int kind;
    public final oj4 adapter;
    public final Object target;

    public AdapterFactory2(Object target, oj4 adapter, int kind) {
        this.kind = kind;
        this.target = target;
        this.adapter = adapter;
    }

    @Override
    public final oj4 create(im1 gson, cl4 type) {
        // An empty result (null) means this factory does not handle the type. Kind 1 builds a new
        // `n80` around this factory and the concrete raw type, rather than returning the stored
        // adapter.
        switch (this.kind) {
            case 0:
                return type.a == ((Class) this.target) ? this.adapter : null;
            case 1:
                Class rawType = type.a;
                if (((Class) this.target).isAssignableFrom(rawType)) {
                    return new n80(this, rawType);
                }
                return null;
            default:
                // For this branch, `target` must hold a `cl4` and `adapter` a
                // `BoundingBoxTypeAdapter`, or the casts throw.
                return type.equals((cl4) this.target) ? (BoundingBoxTypeAdapter) this.adapter : null;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return "Factory[type=" + ((Class) this.target).getName() + ",adapter=" + this.adapter + "]";

            case 1:
                return "Factory[typeHierarchy=" + ((Class) this.target).getName() + ",adapter=" + this.adapter + "]";
        }
        return super.toString();
    }
}
