/*
 * Binds a group of variables to a list of item values, each variable taking the item at the
 * position its own index expression yields. parseVarArray reads Var and Item children, and at the
 * closing VarArray tag it creates one AnimatedValue per variable with this object as holder, so
 * index changes arrive in onPropertyChanged. When a nested item expression changes, onChanged
 * updates values and re-applies every index.
 */
package app.binding.xml;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.core.context.AppContext;
import app.widget.expression.AnimatedValue;
import app.widget.expression.ExpressionNode;

public class ArrayBinding implements AnimatedValue.AttributeHolder, ExpressionNode.Callback {

  public String type;
  public AppContext host;
  public ArrayList<Variable> variables;
  /**
   * Entry i is the raw index expression for variables.get(i); both lists grow together, one entry
   * per Var tag.
   */
  public ArrayList<String> indexes;
  public ArrayList<String> values;
  /**
   * Same length as values; null marks a literal item, so positions in both lists match.
   */
  public ArrayList<ExpressionNode> nestedBindings;
  public ArrayList<AnimatedValue> valueBindings;

  public ArrayBinding(AppContext host) {
    this.host = host;
    variables = new ArrayList<Variable>();
    indexes = new ArrayList<String>();
    values = new ArrayList<String>();
    nestedBindings = new ArrayList<>();
    valueBindings = new ArrayList<AnimatedValue>();
  }

  @Override
  public void onChanged(String value) {
    // Replaces only the first item whose expression now yields value, then re-applies every index
    // so variables see the new value.
    int index = 0;
    for (ExpressionNode item : nestedBindings) {
      if (item != null) {
        if (item.getValue().equals(value)) {
          // Removing and then inserting at the same position keeps values aligned with
          // nestedBindings.
          values.remove(index);
          values.add(index, value);
          break;
        }
      }
      index++;
    }
    for (AnimatedValue anim : valueBindings) {
      onPropertyChanged(anim.name, anim.getValue());
    }
  }

  public boolean parseVarArray(XmlPullParser parser) {
    // Read while the parser still sits on the VarArray start tag; every Var in this array gets
    // this type.
    type = parser.getAttributeValue(null, "type");
    try {
      int event = parser.next();
      while (event != XmlPullParser.END_DOCUMENT) {
        if (event == XmlPullParser.START_TAG) {
          if (parser.getName().equals("Var")) {
            String name = parser.getAttributeValue(null, "name");
            Variable var = host.variableStore.getVariable(name);
            if (var == null) {
              var = new Variable(host, name);
              host.variableStore.addVariable(var);
            }
            var.type = type;
            variables.add(var);
            indexes.add(parser.getAttributeValue(null, "index"));
          } else if (parser.getName().equals("Item")) {
            String value = parser.getAttributeValue(null, "value");
            if (!value.contains("@")) {
              values.add(value);
              nestedBindings.add(null);
            } else {
              ExpressionNode binding = new ExpressionNode(host, value, this);
              values.add(binding.getValue());
              nestedBindings.add(binding);
            }
          }
        } else if (event == XmlPullParser.END_TAG) {
          String tagName = parser.getName();
          if (tagName.equals("VarArray")) {
            // Bind each variable's "<name>.index" to its index expression.
            for (int i = 0; i < variables.size(); i++) {
              Variable var = variables.get(i);
              valueBindings.add(new AnimatedValue(host, var.getName() + ".index",
                  indexes.get(i), 0, this, false));
            }
            return true;
          }
        }
        event = parser.next();
      }
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    // Reached when the document ends before the closing VarArray tag or when anything throws; no
    // index bindings are created in that case.
    return false;
  }

  @Override
  public void onPropertyChanged(String varName, float value) {
    // Drops the suffix added in parseVarArray, e.g. "score.index" becomes "score".
    varName = varName.substring(0, varName.lastIndexOf('.'));
    for (Variable var : variables) {
      // The float is truncated, so 1.7 selects item 1; negative values, or values at or past
      // values.size(), change nothing.
      if (var.getName().equals(varName) && value >= 0 && value < values.size()) {
        var.setValue(values.get((int) value));
        break;
      }
    }
  }

}
