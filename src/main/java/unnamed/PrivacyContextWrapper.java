/*
 * Wraps a PrivacyRequest so that equality, hashing and text output all follow the wrapped request.
 */
package unnamed;

public final class PrivacyContextWrapper extends ExternalPrivacyContext {
    public final PrivacyRequest context;

    public PrivacyContextWrapper(PrivacyRequest context) {
        this.context = context;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ExternalPrivacyContext) {
            // Two wrappers are equal when their wrapped requests are equal.
            return this.context.equals(((PrivacyContextWrapper) ((ExternalPrivacyContext) obj)).context);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR with the constant keeps the hash different from the bare request's hash while
        // matching for equal wrappers.
        return this.context.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "ExternalPrivacyContext{prequest=" + this.context + "}";
    }
}
