/*
 * Returns an adapter for a requested type, chosen by kind, and null for every type that kind does
 * not serve. Kind 0 returns the stored NumberAdapter, kind 1 builds a new ObjectAdapter from the
 * first argument and the stored NumberStrategy, and every other kind returns the stored
 * CalendarAdapter.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class AdapterFactory implements AdapterProvider {

    /**
     * Picks the branch in create and toString; every value other than 0 and 1 takes the calendar
     * branch.
     */
    public final int kind;

    /**
     * Cast in create to the type the kind expects, so a mismatched pair fails with
     * ClassCastException only once a matching type is requested.
     */
    public final Object delegate;

    public AdapterFactory(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final oj4 create(im1 gson, AnnotationSet type) {
        oj4 adapter;
        switch (kind) {
            case 0:
                // Compares the exact class, so a subclass such as Integer gets null here.
                if (type.type == Number.class) {
                    adapter = (NumberAdapter) this.delegate;
                } else {
                    adapter = null;
                }
                break;
            case 1:
                if (type.type == Object.class) {
                    adapter = new ObjectAdapter(gson, (NumberStrategy) this.delegate);
                } else {
                    adapter = null;
                }
                break;
            default:
                Class rawType = type.type;
                // Only these two exact classes match; any other Calendar subclass gets null.
                if (rawType != Calendar.class && rawType != GregorianCalendar.class) {
                    adapter = null;
                } else {
                    adapter = (CalendarAdapter) this.delegate;
                }
                break;
        }

        return adapter;
    }

    @Override
    public String toString() {
        String description;
        // Only the calendar kind gets its own text, e.g.
        // Factory[type=java.util.Calendar+java.util.GregorianCalendar,adapter=...].
        if (kind != 2) {
            return super.toString();
        } else {
            description = Calendar.class.getName();
            String gregorianName = GregorianCalendar.class.getName();
            description = "Factory[type=" + description + "+" + gregorianName + ",adapter=" + (CalendarAdapter) this.delegate + "]";
            return description;
        }
    }
}
