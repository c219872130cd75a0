/*
 * An action read from XML attributes that either vibrates, vibrates and then unlocks through the
 * bridge, or sends its command string to the bridge with the scene type and an optional extend
 * value. parseAction fills the fields from the tag. execute then checks the condition and runs the
 * runner either at once or after delay milliseconds on the main looper.
 */
package app.scene.node;

import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParser;

import app.widget.expression.AnimatedValue;
import app.core.context.AppContext;

public class CommandNode extends ActionNode{
	
	public String command;
	
	public CommandNode(AppContext context) {
		super(context);
	}
	
	@Override
	public boolean parseAction(XmlPullParser p, String tag) {
		try{
			command = p.getAttributeValue(null, "command");
			condition = new AnimatedValue(sceneController, null, p.getAttributeValue(null, "condition"), 1, null, false);
			String delay = p.getAttributeValue(null, "delay");
			if (delay != null)
				this.delay = Integer.parseInt(delay);
			delayCondition = new AnimatedValue(sceneController, null, p.getAttributeValue(null, "delayCondition"), 1, null, false);
			parseSceneAttributes(p);
			return true;
		}catch (Exception e) {
			e.printStackTrace();
			// Any parse failure, such as a delay that is not a number, makes the node report
			// false.
			return false;
		}
	}

	public Runnable runner = new Runnable() {
		
		@Override
		public void run() {
			// The unlock and vibrate commands are handled here and return before anything is sent
			// to the bridge.
			if (command.equals("unlock")) {
				sceneController.vibrate(50);
				sceneController.bridge.unlock();
				return;
			} else if (command.equals("vibrate")) {
				sceneController.vibrate(50);
				return;
			}
			String data = null;
			if (extend != null) {
				data = extend.getValue();
			}
			sceneController.bridge.sendCommand(command, sceneType, data);
		}
	};
	
	@Override
	public void execute() {
		condition.evaluate(null, null);
		if (condition.getValue() != 0) {
			// The runner is posted only when delayCondition reads exactly 1 and delay is nonzero;
			// in every other case it runs on the calling thread.
			if(delayCondition.getValue() == 1f && delay != 0) {
				new Handler(Looper.getMainLooper()).postDelayed(runner, delay);
			} else {
				runner.run();
			}
		}
	}

}
