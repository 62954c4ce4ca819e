/*
 * Serializable model holding one htmlFilter list, with value-based equals, hashCode and toString.
 * The constructor takes the decoded value plus a bit mask of which fields were present.
 */
package unnamed;

import java.util.List;

@SerializableModel
public final class HtmlFilterConf {

    public static final HtmlFilterConfCompanion Companion = new HtmlFilterConfCompanion();
    public static final LazyValue2[] childSerializers = {
        FlowRunner.lazyWithMode(LazyMode.PUBLICATION, new SwitchInvoker(2))
    };
    public final List htmlFilter;

    public HtmlFilterConf(List list, int i) {
        // Bit 0 of i marks htmlFilter as present: i = 1 or 3 is accepted, while i = 0 or 2 goes to
        // throwMissingField. If that call returns, throw null raises a NullPointerException, so
        // the final field is never left unset.
        if (1 == (i & 1)) {
            this.htmlFilter = list;
        } else {
            CoroutineJobUtilsKt.throwMissingField(i, 1, HtmlFilterConfSerializer.INSTANCE.d());
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HtmlFilterConf)) {
            return false;
        }
        HtmlFilterConf htmlFilterConf = (HtmlFilterConf) obj;
        if (!Preconditions2.areEqual(this.htmlFilter, htmlFilterConf.htmlFilter)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List list = this.htmlFilter;
        if (list == null) {
            return 0;
        }
        return list.hashCode();
    }

    @Override
    public final String toString() {
        return "Conf(htmlFilter=" + this.htmlFilter + ")";
    }
}
