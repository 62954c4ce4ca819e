/*
 * Maps one Payload to another through a single apply method.
 */
package unnamed;

public interface Transformer {

  Payload apply(Payload original);

}
