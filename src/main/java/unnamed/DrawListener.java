package unnamed;

/** Set on DriverMapView while a shape is being drawn: touches then add points instead of moving the map. */
public interface DrawListener {
}
