/*
 * An action that evaluates an expression and stores the result as text in the scene variable named
 * by its name attribute. parseAction builds the expression, condition and delay from the tag.
 * execute checks the condition and stores the value either at once or after delay milliseconds.
 */
package app.scene.node;

import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import app.widget.expression.AnimatedValue;
import app.core.context.AppContext;

public class ExpressionNode extends ActionNode{
	
	public AnimatedValue expression;
	public String expressionText;
	public String name;

	public ExpressionNode(AppContext context) {
		super(context);
	}
	
	@Override
	public boolean parseAction(XmlPullParser p, String tag) {
		try{
			name = p.getAttributeValue(null, "name");
			expressionText = p.getAttributeValue(null, "expression");
			expression = new AnimatedValue(sceneController, null, expressionText, 0, null, false);
			condition = new AnimatedValue(sceneController, null, p.getAttributeValue(null, "condition"), 1, null, false);
			String delay = p.getAttributeValue(null, "delay");
			if (delay != null)
				this.delay = Integer.parseInt(delay);
			delayCondition = new AnimatedValue(sceneController, null, p.getAttributeValue(null, "delayCondition"), 1, null, false);
			return true;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public Runnable runner = new Runnable() {

		@Override
		public void run() {
			expression.evaluate(null, null);
			// Joining with an empty string turns the numeric result into its decimal text before
			// it is stored.
			String data = "" + expression.getValue();
			sceneController.setVariable(name, data);
		}
	};

	@Override
	public void execute() {
		condition.evaluate(null, null);
		if (condition.getValue() != 0) {
			if(delayCondition.getValue() == 1f && delay != 0) {
				// A Handler created without arguments binds to the calling thread's looper, so a
				// delayed execute must be called on a thread that has a looper.
				new Handler().postDelayed(runner, delay);
			} else {
				runner.run();
			}
		}
	}

}
