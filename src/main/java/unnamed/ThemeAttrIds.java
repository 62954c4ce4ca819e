/*
 * Holds fixed arrays of attribute ids in a class with only static members, so no instance is
 * needed to use them.
 */
package unnamed;

/**
 * Attribute id arrays of styleable resources.
 */
public abstract class ThemeAttrIds {
    /**
     * colorItemAttrs and gradientItemAttrs begin with the same id, so index 0 names the same
     * attribute in both.
     */
    public static final int[] colorItemAttrs = new int[]{
            16843173, 16843551, 16844359, 2130968629, 2130969339
    };

    /**
     * These seven ids are consecutive.
     */
    public static final int[] fontFamilyAttrs = new int[]{
            2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208
    };

    public static final int[] fontAttrs = new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969199, 2130969209, 2130969210,
            2130969211, 2130970284
    };

    public static final int[] gradientAttrs = new int[]{
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051
    };

    public static final int[] gradientItemAttrs = new int[]{
            16843173, 16844052
    };

}
