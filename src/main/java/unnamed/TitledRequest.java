/*
 * Request made from an order card and a label passed on unchanged to the parent class.
 */
package unnamed;

public final class TitledRequest extends NamedRequest {
    public TitledRequest(OrderCard card, String label) {
        super(card, label);
    }
}
