/*
 * Abstract task with an onStart hook that does nothing unless overridden, and an abstract run.
 */
package unnamed;

public abstract class AbstractTask
{
    public void onStart()
    {
    }

    public abstract void run();
}
