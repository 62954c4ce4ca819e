/*
 * Predicate that decides whether a given MapMarker satisfies some matching condition.
 */
package unnamed;

public interface ItemMatcher {
    public boolean matches(MapMarker marker);
}
