/*
 * createState returns a state object, and matchesSpan checks text between pos and end against a
 * SpanMatch.
 */
package unnamed;

public interface TextMatcher {
    Object createState();

    boolean matchesSpan(CharSequence text, int pos, int end, SpanMatch span);
}
