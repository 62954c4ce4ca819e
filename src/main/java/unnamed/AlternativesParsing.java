/*
 * Represents a parse made of a head node followed by a list of alternatives. getFirst hands the
 * work to the head's own parse. buildTree builds the head and then each alternative in list order
 * into one pooled list, and wraps it in a ParsedSequence whose first part is empty. Equality
 * compares both head and alternatives, while the hash combines the alternatives' hash with the
 * head's value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class AlternativesParsing implements ParseSource {
    public final ArrayList alternatives;
    public final ParseNode head;

    public AlternativesParsing(ParseNode parseNode, ArrayList arrayList) {
        this.head = parseNode;
        this.alternatives = arrayList;
    }

    @Override
    public final ParseResult getFirst() {
        return this.head.parse();
    }

    @Override
    public final ParsedSequence buildTree() {
        ListBuilder createPool = OverlayPermissionUtils.createPool();
        createPool.add(this.head.build());
        Iterator it = this.alternatives.iterator();
        while (it.hasNext()) {
            createPool.add(((Alternative) it.next()).build());
        }
        // The pool is finished only after the head and every alternative have been added, so the
        // head's build is the first element.
        return new ParsedSequence(EmptyList.INSTANCE, OverlayPermissionUtils.markReadyAndGet(createPool));
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof AlternativesParsing)) {
            return false;
        }
        AlternativesParsing alternativesParsing = (AlternativesParsing) obj;
        return this.head.equals(alternativesParsing.head) && this.alternatives.equals(alternativesParsing.alternatives);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.alternatives.hashCode() + (this.head.value.hashCode() * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Only the alternatives are printed; the head does not appear in the text.
        return "AlternativesParsing(" + this.alternatives + ")";
    }
}
