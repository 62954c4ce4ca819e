/*
 * Holder factory that returns null for every parent and view type.
 */
package unnamed;

public final class NullFactory implements HolderFactory {
	@Override
	public final ViewHolderBase createHolder(HolderContainer parent, int viewType) {
		return null;
	}
}
