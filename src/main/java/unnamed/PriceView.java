package unnamed;

/**
 * Where the meter shows its current price (set as OsmandApplication.taxometerView).
 */
public interface PriceView {

    void showPrice(String price);
}
