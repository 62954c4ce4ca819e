/*
 * Base JSON adapter that maps object fields by name: read creates an instance, fills each known
 * field from the stream and hands it to finishInstance, while write emits each bound field in list
 * order. Subclasses supply instance creation, completion and the reading of one field.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public abstract class ReflectiveTypeAdapter extends TypeAdapter {
    public final FieldBindings fields;

    public ReflectiveTypeAdapter(FieldBindings fields) {
        this.fields = fields;
    }

    /**
     * Called once per non-null JSON object, before any field is read.
     */
    public abstract Object createInstance();

    /**
     * Receives the filled instance; its return value is what read returns.
     */
    public abstract Object finishInstance(Object instance);

    /**
     * Must consume exactly one value from the reader for the given field.
     */
    public abstract void readField(Object instance, JsonReader jsonReader, FieldBinding field) throws IllegalAccessException, MalformedURLException, UnknownHostException, uh2;

    @Override
    public final Object read(JsonReader jsonReader) throws MalformedURLException, UnknownHostException, uh2 {
        // 9 is the null token
        if (jsonReader.peek() == 9) {
            jsonReader.nextNull();
            return null;
        }
        // The instance exists before beginObject, so readField always has a target.
        Object createInstance = createInstance();
        Map byName = this.fields.byName;
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // Names are looked up in the byName map; JSON names with no binding fall through
                // to skipValue.
                FieldBinding field = (FieldBinding) byName.get(jsonReader.nextName());
                if (field == null) {
                    // The unknown value is consumed so the reader stays positioned on the next
                    // name.
                    jsonReader.skipValue();
                } else {
                    readField(createInstance, jsonReader, field);
                }
            }
        } catch (IllegalStateException e) {
            // Reader state errors, such as a non-object where an object is expected, are rethrown
            // wrapped in s42.
            throw new s42((Throwable) e);
        } catch (IllegalAccessException e2) {
            MarkerIcons logger = ReflectionSupport.helper;
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", (Throwable) e2);
        }
        // Closing the object only after the loop keeps the reader in step for any enclosing value.
        jsonReader.endObject();
        return finishInstance(createInstance);
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object value) throws IOException {
        // A null value is written as a JSON null rather than as an empty object.
        if (value == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginObject();
        try {
            // Fields are written in the order of the bound list, so the output order follows that
            // list.
            for (FieldBinding field : (List<FieldBinding>) this.fields.bound) {
                field.write(jsonWriter, value);
            }
        } catch (IllegalAccessException e) {
            MarkerIcons logger = ReflectionSupport.helper;
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", (Throwable) e);
        }
        jsonWriter.endObject();
    }
}
