/*
 * Wraps a ValueAdapter that is looked up in the registry on first use. It can instead skip values
 * when reading or write null when writing. read and write resolve the delegate from the same
 * source and annotations and cache it, so later calls reuse it.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class NullableTypeAdapter extends ValueAdapter {

    /**
     * Stays null until the first read or write that is not skipped. Two threads that arrive
     * together may both look it up, and the last assignment remains.
     */
    public volatile ValueAdapter delegate;
    public final AdapterSource source;
    public final boolean skipRead;
    public final boolean skipWrite;
    public final AdapterRegistry registry;
    public final AnnotationSet annotations;

    public NullableTypeAdapter(AdapterSource adapterSource, boolean z, boolean z2, AdapterRegistry adapterRegistry, AnnotationSet annotationSet) {
        this.source = adapterSource;
        this.skipRead = z;
        this.skipWrite = z2;
        this.registry = adapterRegistry;
        this.annotations = annotationSet;
    }

    @Override
    public final Object read(JsonInput jsonReader) throws MalformedURLException, UnknownHostException, ReadFailureException {
        // With skipRead the JSON value is consumed and null is returned, which leaves the reader
        // positioned after that value.
        if (this.skipRead) {
            jsonReader.skipValue();
            return null;
        }
        ValueAdapter typeAdapter = this.delegate;
        if (typeAdapter == null) {
            typeAdapter = this.registry.findAdapter(this.source, this.annotations);
            this.delegate = typeAdapter;
        }
        return typeAdapter.read(jsonReader);
    }

    @Override
    public final void write(JsonOutput jsonWriter, Object obj) throws IOException {
        if (this.skipWrite) {
            jsonWriter.writeNull();
            return;
        }
        ValueAdapter typeAdapter = this.delegate;
        if (typeAdapter == null) {
            typeAdapter = this.registry.findAdapter(this.source, this.annotations);
            this.delegate = typeAdapter;
        }
        typeAdapter.write(jsonWriter, obj);
    }
}
