/*
 * Value object whose name, code and address decide equality, hashing and the text form.
 */
package unnamed;

public final class SignalInfo extends Signal {
    public final long address;
    public final String code;
    public final String name;

    public SignalInfo(String name, String code, long address) {
        this.name = name;
        this.code = code;
        this.address = address;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Signal) {
            SignalInfo other = (SignalInfo) ((Signal) obj);
            // All three parts must match; name and code are compared with equals, the address as a
            // number.
            if (this.name.equals(other.name) && this.code.equals(other.code) && this.address == other.address) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long address = this.address;
        // Each part is XORed in and multiplied by 1000003 before the next; the long address is
        // folded to an int by XORing its high and low halves.
        return ((((this.name.hashCode() ^ 1000003) * 1000003) ^ this.code.hashCode()) * 1000003) ^ ((int) (address ^ (address >>> 32)));
    }

    @Override
    public final String toString() {
        return "Signal{name=" + this.name + ", code=" + this.code + ", address=" + this.address + "}";
    }
}
