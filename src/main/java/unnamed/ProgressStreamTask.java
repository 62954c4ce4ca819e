/*
 * Starts a background job on the given executor and returns at once. That job is an
 * InspectPostTask built from the stored client, name, action and dispatcher plus the listener
 * passed to start.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ProgressStreamTask implements ProgressSource {
    public final Executor executor;
    public final RequestClient client;
    public final String name;
    public final Action callback;
    public final LoaderBase dispatcher;

    public ProgressStreamTask(Executor executor, RequestClient client, String name, Action callback, LoaderBase dispatcher) {
        this.executor = executor;
        this.client = client;
        this.name = name;
        this.callback = callback;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object start(SurfaceListener callback) {
        // Here this.callback is the stored Action, while the bare callback is the SurfaceListener
        // parameter that shadows it.
        this.executor.execute(new InspectPostTask(this.client, this.name, this.callback, this.dispatcher, callback));
        // Returns fn4.a straight away without waiting for the task to run.
        return fn4.a;
    }
}
