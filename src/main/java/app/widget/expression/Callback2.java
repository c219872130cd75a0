package app.widget.expression;

/**
 * An ExpressionNode's callback: receives the expression's string value each time it changes.
 */
public interface Callback2 extends ExpressionNode.Callback {
}
