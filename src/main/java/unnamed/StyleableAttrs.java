package unnamed;

import telsanix.driver.R;

/** Attribute sets read with obtainStyledAttributes; indices follow the declare-styleable order. */
public final class StyleableAttrs {
    public static final int[] PHASED_SEEK_BAR = R.styleable.BraviTec;
}
