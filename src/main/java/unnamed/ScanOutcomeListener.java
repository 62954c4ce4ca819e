/*
 * Declares a single-method callback that receives one ScanOutcome value.
 */
package unnamed;

public interface ScanOutcomeListener {
    public void accept(ScanOutcome value);
}
