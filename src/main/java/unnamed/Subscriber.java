/*
 * Marker interface that adds nothing to the coroutine ParentJob it extends.
 */
package unnamed;

import kotlinx.coroutines.ParentJob;

public interface Subscriber extends ParentJob
{
}
