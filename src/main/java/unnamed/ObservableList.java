package unnamed;

import java.util.List;

/**
 * Raw List that also carries the MappedMarker type. It adds no methods.
 */
public interface ObservableList
  extends List, MappedMarker {

}
