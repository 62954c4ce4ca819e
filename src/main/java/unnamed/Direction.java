/*
 * Two-valued vertical direction, either UP or DOWN.
 */
package unnamed;

public enum Direction {
    UP,
    DOWN
}
