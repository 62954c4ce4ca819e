/*
 * Abstract base exposing one public mutable helper field, which is null until a subclass or caller
 * sets it.
 */
package unnamed;

public abstract class ViewHelperHolder
{
    public androidx.appcompat.widget.a helper;
}
