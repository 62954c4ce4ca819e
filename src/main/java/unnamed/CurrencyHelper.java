package unnamed;

import telsanix.driver.OsmandApplication;

/**
 * The final-cost screen (ordermenu.PriceActivity) makes one when no currency symbol is set;
 * nothing in the tree calls a member of it.
 */
public final class CurrencyHelper {
    public final OsmandApplication app;

    public CurrencyHelper(OsmandApplication app) {
        this.app = app;
    }
}
