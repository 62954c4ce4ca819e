/*
 * Wraps a Java Class so it can serve as a ClassHolder; two wrappers are equal only when their
 * wrapped classes are equal, and hashing and text come from that class.
 */
package unnamed;

/**
 * Reference to a Java class, used where Kotlin reflection is not available.
 */
public final class ClassReference implements ClassHolder
{
	public final Class jClass;

	public ClassReference(Class jClass)
	{
		// A null class is rejected here, so hashCode and toString can use jClass without a null
		// check.
		Preconditions2.checkNotNullParameter(jClass, "jClass");
		this.jClass = jClass;
	}

	@Override
	public final Class getTargetClass()
	{
		return this.jClass;
	}

	@Override
	public final boolean equals(Object o)
	{
		if ((o instanceof ClassReference) && Preconditions2.areEqual(this.jClass, ((ClassReference) o).jClass))
		{
			return true;
		}
		return false;
	}

	@Override
	public final int hashCode()
	{
		return this.jClass.hashCode();
	}

	@Override
	public final String toString()
	{
		return this.jClass.toString() + " (Kotlin reflection is not available)";
	}
}
