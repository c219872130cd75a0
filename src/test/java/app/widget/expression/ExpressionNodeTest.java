package app.widget.expression;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ad.view2.MediaAdView;
import app.core.context.AppContext;

@RunWith(RobolectricTestRunner.class)
public class ExpressionNodeTest {

    @Test
    public void anExpressionNodeEvaluatesAgainstItsVariables() {
        // Each node reads the engine's variables when getValue is called, not when it is built.
        // That is why the same nodes give new answers after each setVariable.
        AppContext scene = new MediaAdView(RuntimeEnvironment.getApplication(), 1, 0, 0).getSettings().engine;
        scene.setVariable("n", "1");
        ArrayList<String> seen = new ArrayList<>();

        // The ifelse arguments are condition/value pairs with a trailing default. '#' marks a
        // variable used as a number; '@' marks one joined as text.
        ExpressionNode choice = new ExpressionNode(scene, "ifelse(#n>2,'big',#n==1,'one','small')", seen::add);
        ExpressionNode joined = new ExpressionNode(scene, "'n=' + @n", null);
        // A '+' always joins strings here, so the numeric one uses the other operators.
        ExpressionNode number = new ExpressionNode(scene, "(#n*3-1)/2", null);
        assertEquals("one", choice.getValue());
        assertEquals("n=1", joined.getValue());
        // With n=1: (1*3-1)/2 = 1. With n=4: (12-1)/2 = 5.5, which reads "5", so the division
        // drops the fraction.
        assertEquals("1", number.getValue());

        scene.setVariable("n", "4");
        assertEquals("big", choice.getValue());
        assertEquals("n=4", joined.getValue());
        assertEquals("5", number.getValue());
        scene.setVariable("n", "2");
        assertEquals("small", choice.getValue());
        // The listener has been handed the latest value.
        assertEquals("small", seen.get(seen.size() - 1));
    }

    // A quoted literal keeps its spaces when joined, and a branch that joins a variable and a
    // literal is worked out, not taken as a literal.
    @Test
    public void quotedLiteralsKeepTheirTextInJoinsAndBranches() {
        AppContext scene = new MediaAdView(RuntimeEnvironment.getApplication(), 1, 0, 0).getSettings().engine;
        scene.setVariable("n", "3");

        assertEquals("you have 3 lives", new ExpressionNode(scene, "'you have ' + @n + ' lives'", null).getValue());
        assertEquals("3 left", new ExpressionNode(scene, "ifelse(#n>5,'many',@n+' left')", null).getValue());
    }
}
