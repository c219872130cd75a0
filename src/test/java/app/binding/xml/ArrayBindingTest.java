/*
 * Parses one VarArray element with a pull parser and checks that the bound variable follows its
 * index expression. The variable takes the item at the index held in another variable, and an item
 * may itself refer to a variable that is resolved when read.
 */
package app.binding.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import app.ad.view2.MediaAdView;
import app.core.context.AppContext;

@RunWith(RobolectricTestRunner.class)
public class ArrayBindingTest {

    @Test
    public void anArrayBindingUpdatesTheVariableStore() throws Exception {
        // The AppContext comes from a MediaAdView's settings, which gives the binding a live
        // variable store and setVariable to drive it.
        AppContext scene = new MediaAdView(RuntimeEnvironment.getApplication(), 1, 0, 0).getSettings().engine;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<VarArray type=\"string\"><Var name=\"color\" index=\"#sel\"/>"
                + "<Item value=\"red\"/><Item value=\"green\"/><Item value=\"@fav\"/></VarArray>"));
        // One next() moves the parser onto the VarArray start tag, so parseVarArray begins on that
        // element.
        parser.next();

        assertTrue(new ArrayBinding(scene).parseVarArray(parser));
        VariableStore store = scene.variableStore;
        // sel is not set yet, and the variable resolves to the first item, red.
        assertEquals("red", store.resolveValue("color"));
        scene.setVariable("sel", "1");
        assertEquals("green", store.resolveValue("color"));
        scene.setVariable("fav", "blue");
        scene.setVariable("sel", "2");
        // With sel at 2 the third item, @fav, is taken and resolves through fav to blue.
        assertEquals("blue", store.resolveValue("color"));
        // An index past the items leaves the variable as it was.
        scene.setVariable("sel", "7");
        assertEquals("blue", store.resolveValue("color"));
    }
}
