/*
 * Callback interface that receives a CallResult through onResult.
 */
package unnamed;

public interface ResultCallback3
{
    public void onResult(CallResult result);
}
