/*
 * A call expression node exposing its callee, its arguments and whether it is resolved.
 */
package unnamed;

import java.util.List;

public interface CallExpression extends ExpressionNode {

    FunctionRef getCallee();

    List getArguments();

    boolean isResolved();
}
