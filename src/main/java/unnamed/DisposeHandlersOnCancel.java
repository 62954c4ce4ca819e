/*
 * Holds an array of handler nodes and, when notified of an error, disposes each node's handle in
 * array order.
 */
package unnamed;

public final class DisposeHandlersOnCancel
    implements hz
{

    public DisposeHandlersOnCancel(HandlerNode ahandlernode[])
    {
        handlers = ahandlernode;
    }

    @Override
    public final void onError(Throwable throwable)
    {
        // The throwable itself is not looked at; any error leads to disposing of every handle.
        disposeAll();
    }

    public final void disposeAll()
    {
        HandlerNode ahandlernode[] = handlers;
        int j = ahandlernode.length;
        for (int i = 0; i < j; i++)
        {
            // An exception from one dispose, or a null node, ends the loop, and the handles after
            // it are not reached.
            ahandlernode[i].handle.dispose();
        }

    }

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("DisposeHandlersOnCancel[");
        stringbuilder.append(handlers);
        stringbuilder.append("]");
        return stringbuilder.toString();
    }

    public final HandlerNode handlers[];
}
