/*
 * Abstract Frozen base marked RandomAccess, so generic list algorithms may rely on fast indexed
 * access.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractRandomList extends Frozen implements RandomAccess
{
}
