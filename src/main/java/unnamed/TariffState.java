package unnamed;

/**
 * The zone of the order's start as the tariff sees it: which zone (-1: none), its type (0: any
 * start, 1: only a start outside the city) and how the delivery distance is taken (0: straight, 1: route).
 */
public final class TariffState {
    public int zoneIndex = -1;
    public int zoneType = -1;
    public int routeMode;
}
