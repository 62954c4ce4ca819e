/*
 * Five screen size classes, each with a scale factor for sizing.
 */
package unnamed;

public enum ScreenSize {
    XS,
    SM,
    MD,
    LG,
    XL;

    public static ScreenSize fromIndex(int index) {
        // Index 2 and any unknown index both fall back to MD, so fromIndex(7) gives MD.
        switch (index) {
            case 0:
                return XS;
            case 1:
                return SM;
            case 3:
                return LG;
            case 4:
                return XL;
            default:
                return MD;
        }
    }

    public final float scaleFactor() {
        // Ordinal 2 is MD, which takes the default scale of 1.0.
        switch (ordinal()) {
            case 0:
                return 0.7F;
            case 1:
                return 0.85F;
            case 3:
                return 1.3F;
            case 4:
                return 1.6F;
            default:
                return 1.0F;
        }
    }
}
