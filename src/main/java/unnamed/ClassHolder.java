package unnamed;

/**
 * An Annotation2 that also exposes a target class.
 */
public interface ClassHolder extends Annotation2
{
    public abstract Class getTargetClass();

}
