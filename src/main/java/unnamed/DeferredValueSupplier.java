/*
 * Computes a value lazily on each invoke, with kind choosing between two unrelated jobs: building
 * a digit-count error message or resolving a preferences file. Both owner and source are cast to
 * the types that kind requires.
 */
package unnamed;

import android.content.Context;

public final class DeferredValueSupplier extends FunctionBase implements Action {
    public final int kind;
    // Generic holder: meaning depends on the call site that constructs this instance.
    public final Object owner;
    public final Object source;

    public DeferredValueSupplier(Object owner, int kind, Object src) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.source = src;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Result result = (Result) owner;
                FixedWidthField lengthUtf8 = (FixedWidthField) source;
                // For example, result.value 3 gives "Only found 3 digits in a row, but need to
                // parse " followed by the field's length description.
                return "Only found " + result.value + " digits in a row, but need to parse " + lengthUtf8.lengthDescription();
            }
            default: {
                Context context = (Context) owner;
                NullChecks.checkValue(context, "applicationContext");
                String str = ((PreferenceStoreSpec) source).name;
                NullChecks.checkParameter(str, "name");
                // A name of "settings" resolves to "settings.preferences_pb"; both null checks run
                // first, so a missing context or name fails before any file lookup.
                return StoreFiles.resolveFile(context, str.concat(".preferences_pb"));
            }
        }
    }
}
