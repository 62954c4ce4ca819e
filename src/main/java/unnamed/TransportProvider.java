/*
 * Supplies a new transport object on each get call, choosing what to build from kind.
 */
package unnamed;

import android.content.Context;

public final class TransportProvider implements InstanceProvider, EncoderMarker {
    public final DependencySource delegate;
    public final int kind;

    public TransportProvider(DependencySource delegate, int kind) {
        super();
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        // Kind 0 builds the event database helper from the delegate's Context; any other kind
        // wraps the delegate's component in an adapter.
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.delegate.get();
                return new EventDatabaseHelper(context, "com.google.android.datatransport.events", EventDatabaseHelper.schemaVersion);
            }
        }

        return new TransportAdapter(((TransportComponent) this.delegate.get()));
    }
}
