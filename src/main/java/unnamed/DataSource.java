/*
 * Declares a source that exposes a data flow and a load taking a transform and a continuation.
 */
package unnamed;

public interface DataSource {

    DataFlow getData();

    Object loadWithContext(TransformFunction transform, Continuation2 continuation2);

}
