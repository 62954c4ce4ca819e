package unnamed;

/**
 * Price arithmetic of the meter.
 */
public final class PriceMath {

    /**
     * value less percent/hundred of base: the discount is taken of base only (e.g. without the
     * pickup part).
     */
    public static double subtractPercent(double value, double percent, double hundred, double base) {
        return value - base * percent / hundred;
    }
}
