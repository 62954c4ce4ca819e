/*
 * Immutable, serializable triple of three nullable objects, with value equality, a combined hash
 * and the text form "(a, b, c)".
 */
package unnamed;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class hj4 implements Serializable {
    public final Object a;
    public final Object b;
    public final Object c;

    public hj4(Object a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof hj4)) {
            return false;
        }
        hj4 triple = (hj4) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals, so (null, x, y)
        // equals another (null, x, y).
        if (!Intrinsics.areEqual(this.a, triple.a)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.b, triple.b)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.c, triple.c)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        Object a = this.a;
        int hashCode = 0;
        // The hash is 31*(31*h(a) + h(b)) + h(c) with null hashing to 0; field hashes 1, 2 and 3
        // give 31*(31+2)+3 = 1026.
        int hashCode2 = (a == null ? 0 : a.hashCode()) * 31;
        Object b = this.b;
        int hashCode3 = (hashCode2 + (b == null ? 0 : b.hashCode())) * 31;
        Object c = this.c;
        if (c != null) {
            hashCode = c.hashCode();
        }
        return hashCode3 + hashCode;
    }

    public String toString() {
        return "(" + this.a + ", " + this.b + ", " + this.c + ")";
    }
}
