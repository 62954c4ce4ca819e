/*
 * Wraps a constant as an expression. The constructor normalises the input, evaluate returns it
 * (unwrapping a nested literal), toArray gives the ["literal", value] form, and equality and
 * hashing combine the parent's state with the value.
 */
package unnamed;

/**
 * Represents an expression literal.
 *
 */
public class LiteralValue extends BaseExpression implements Expression {

    public final Object value;

    public LiteralValue(Object value) {
        if (value instanceof String) {
            String string = ((String) value);
            // Only strings of two or more characters that both start and end with a double quote
            // are unquoted, so "\"ab\"" becomes "ab", "\"\"" becomes an empty string, and a lone
            // quote stays as it is.
            if (string.length() > 1) {
                if (string.charAt(0) == '"' && string.charAt(string.length() - 1) == '"') {
                    value = string.substring(1, string.length() - 1);
                }
            }
        } else if (value instanceof Number) {
            // Every Number is stored as a Float, so an Integer 3 becomes 3.0f and equals a literal
            // built from the Double 3.0.
            value = ((Number) value).floatValue();
        }

        this.value = value;
    }

    /**
     * Get an expression value
     *
     * @return Expression value
     */
    @Override
    public final Object evaluate() {
        if (value instanceof PropertyValue) {
            throw new IllegalArgumentException("PropertyValue are not allowed as an expression literal, use value instead.");
        }
        Object result = value;

        // A literal that wraps another literal yields the inner one's evaluated value, recursing
        // through any depth of nesting.
        if (value instanceof LiteralValue) {
            result = ((LiteralValue) value).evaluate();
        }
        return result;
    }

    /**
     * Returns the literal as an expression array.
     *
     * @return The computed expression Array
     */
    @Override
    public final Object[] toArray() {
        return new Object[] {"literal", value};
    }

    @Override
    public String toString() {
        // String values are put back inside double quotes; other values print with their own
        // toString.
        return value instanceof String ? "\""+ value +"\"" : value.toString();
    }

    /**
     * Compares two LiteralValue objects.
     *
     * @param o The object to compare to
     * @return The result of the comparison
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        LiteralValue that = (LiteralValue) o;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
