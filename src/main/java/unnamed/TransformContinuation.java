/*
 * Keeps the suspended state of owner.transform between resumptions in its L$ fields, label and
 * result. invokeSuspend stores the resumed value, sets label's sign bit and calls transform again,
 * passing null for the first three arguments and this continuation last.
 */
package unnamed;

import java.nio.charset.Charset;

public final class TransformContinuation extends BaseContinuation {
  public Transform L$0;
  public Charset L$1;
  public Object L$2;
  public TransformState L$3;
  public int label;
  public Object result;
  public final Transform owner;

  public TransformContinuation(Transform owner, BaseContinuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return owner.transform(null, null, null, this);
  }
}
