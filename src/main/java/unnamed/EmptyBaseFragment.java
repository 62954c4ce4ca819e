/*
 * Final BaseFragment subclass that adds no members of its own.
 */
package unnamed;

public final class EmptyBaseFragment extends BaseFragment {
}
