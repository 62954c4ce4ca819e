/*
 * Holds a set of pins and an optional chain cleaner, and uses them to accept or reject a host.
 * check throws as soon as the pin set's iterator yields any element, so only an empty set lets a
 * host pass. DEFAULT wraps a new empty list through ListSorter.toSet and has no cleaner. equals
 * and hashCode both cover the pins and the cleaner.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Constrains which certificates are trusted for a host.
 */
public final class CertificatePinner {
    public static final CertificatePinner DEFAULT =
            new CertificatePinner(ListSorter.toSet(new ArrayList()), null);

    public final Set pins;

    /**
     * May be null, as in DEFAULT; equals and hashCode both handle that case.
     */
    public final ChainCleaner chainCleaner;

    public CertificatePinner(
            Set pins,
            ChainCleaner chainCleaner) {
        this.pins = pins;
        this.chainCleaner = chainCleaner;
    }

    /**
     * Checks the pins for {@code hostname}. Does nothing if there are no pins.
     */
    public final void check(String hostname, Action cleanedPeerCertificatesFn) {
        KotlinChecks.checkNotNullParameter(hostname, "hostname");

        Iterator iterator = pins.iterator();
        // Any configured pin fails the check
        if (iterator.hasNext()) {
            // Throws with the iterator at its first element, whichever host that pin names;
            // hostname is only null-checked.
            throw ExceptionUtil.unexpectedElement(iterator);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof CertificatePinner) {
            CertificatePinner pinner = (CertificatePinner) other;
            return KotlinChecks.areEqual(pinner.pins, this.pins)
                    && KotlinChecks.areEqual(pinner.chainCleaner, this.chainCleaner);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Offsets the pin hash by 1517, multiplies by 41, then adds the cleaner's hash or 0 when
        // it is null; e.g. a pins hash of 1 and no cleaner gives (1+1517)*41 = 62238.
        return ((this.pins.hashCode() + 1517) * 41) + (this.chainCleaner == null ? 0 : this.chainCleaner.hashCode());
    }


}
