/*
 * Builds a parse error message on demand, naming the expected token and the source text actually
 * found.
 */
package unnamed;

public final class ExpectedTokenMessage extends Lambda implements Function0 {
    public final Token $expected;
    public final int $index;
    public final String $source;
    public final int $span;

    public ExpectedTokenMessage(Token token, String debugString, int tokenId, int row) {
        super(0);
        this.$expected = token;
        this.$source = debugString;
        this.$index = tokenId;
        this.$span = row;
    }

    @Override
    public final Object invoke() {
        // The end bound is exclusive, so span + 1 characters are taken: with index 4 and span 2
        // the text is characters 4 to 6.
        return "Expected " + this.$expected.name + " but got " + this.$source.subSequence(this.$index, this.$index + this.$span + 1).toString();
    }
}
