/*
 * Immutable link from a target object to a parsed sequence and an index within it.
 */
package unnamed;

public final class ParserBinding {

    public final Object target;

    public final ParsedSequence structure;

    public final int index;

    public ParserBinding(ParseTarget target, ParsedSequence parserStructure, int index) {
        super();
        // The structure must be non-null; the target is not checked and is stored as given.
        Preconditions2.checkNotNull(parserStructure, "parserStructure");
        this.target = target;
        this.structure = parserStructure;
        this.index = index;
    }

}
