/*
 * Builds a Node from a string, an int and an EnumMap.
 */
package unnamed;

import java.util.EnumMap;

public interface NodeFactory {
    Node createNode(String str, int i, EnumMap enumMap);
}
