/*
 * Base set whose size always comes from the subclass's count, so subclasses implement count
 * instead of overriding the final size.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;
import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class AbstractCountedSet extends AbstractSet implements Set, KMappedMarker
{
   public AbstractCountedSet()
   {
   }

   public abstract int count();

   @Override
   public final int size()
   {
      return this.count();
   }

   public AbstractCountedSet( int i )
   {
   }
}
