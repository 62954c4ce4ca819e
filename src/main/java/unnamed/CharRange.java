package unnamed;

public final class CharRange extends CharBounds {
    @Override
    public final boolean equals(final Object other) {
        if
                (other instanceof CharRange) {
            // two empty ranges are equal
            return z02.n(this.first, this.last) <= 0
                    || z02.n(((CharRange) other).first, ((CharRange) other).last) <= 0
                    ? this.first == ((CharRange) other).first && this.last == ((CharRange) other).last
                    : true;
        } else {
            return
                    false;
        }
    }

    @Override
    public final int hashCode() {
        return z02.n(this.first, this.last) > 0 ? -1 : (this.first * 31) + this.last;
    }

    @Override
    public final String toString() {
        return first + ".." + last;
    }

    public CharRange(final char first, final char last) {
        super(first, last);
    }

    static {
        new CharRange('\u0001', '\u0000');
    }
}
