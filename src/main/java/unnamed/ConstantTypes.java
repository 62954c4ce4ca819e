/*
 * Holds one shared um5 whose two arguments are both oo5.STRING.
 */
package unnamed;

public abstract class ConstantTypes {
    public static final um5 STRING_PAIR_TYPE;

    static {
        oo5 stringType = oo5.STRING;
        STRING_PAIR_TYPE = new um5(stringType, stringType);
    }
}
