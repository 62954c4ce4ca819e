package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractCountedSet extends AbstractSet implements Set, Countable
{
   public AbstractCountedSet()
   {
   }

   public abstract int count();

   @Override
   public final int size()
   {
      // size always equals count(), so subclasses define size only through count.
      return this.count();
   }

   public AbstractCountedSet( int i )
   {
   }
}
