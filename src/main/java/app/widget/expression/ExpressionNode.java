/*
 * Parses an expression string into a tree of nodes and keeps its string value current. The first
 * matching form picks the type: an ifelse call (2), a '+' concatenation (4), a quoted literal (1),
 * a '#' or '@' variable (0), an expression containing '#' evaluated as a number (3), or otherwise
 * a plain literal (1). Each child reports through childCallback, which re-evaluates the node that
 * created it. Variable nodes register with the variable store, whose onValue calls evaluate, and
 * every evaluate passes the result to callback.
 */
package app.widget.expression;

import app.binding.xml.ValueCallback2;
import app.core.context.AppContext;

import java.util.ArrayList;

public class ExpressionNode implements ValueCallback2, AnimatedValue.AttributeHolder {

    public interface Callback {
        public void onChanged(String value);
    }

    public Callback callback;
    public AppContext appContext;
    public AnimatedValue floatExpr;
    public int type;
    public String value, expr;
    public ArrayList<ExpressionNode> parts;
    /**
     * Children are built inside the parent constructor, and their first evaluate calls back into
     * the parent; this flag makes that call return until the parent is fully built.
     */
    public boolean ready = false;
    public ArrayList<Object> values;
    public ArrayList<AnimatedValue> floatExprs;

    public Callback childCallback = new Callback() {
        @Override
        public void onChanged(String value) {
            parentChanged(ExpressionNode.this);
        }
    };

    /**
     * Called with the parent node, since childCallback belongs to the node that created the child.
     */
    public static void parentChanged(ExpressionNode node) {
        node.evaluate();
    }

    public ExpressionNode(AppContext appContext, String expression, Callback callback) {
        this.appContext = appContext;
        this.expr = expression;
        this.callback = callback;
        if(expression.isEmpty()) {
            this.value = "";
        }
        else {
            char ch = expression.charAt(0);
            if(expression.startsWith("ifelse")) { //ifelse(cond1,value1,...,condN,valueN,defaultValue)
                int pos = expression.indexOf('(');
                String funcName = expression.substring(0, pos);
                // Drops the opening "(" and the last character. Worked case:
                // ifelse(#a,'big',#b,'mid','none') has 5 parts, so sz is 4, the pairs are (0,1)
                // and (2,3), and part 4 is the default.
                ArrayList<String> parts = AnimatedValue.splitArgs(expression.substring(pos+1, expression.length()-1));
                if(funcName.equals("ifelse")) {
                    this.type = 2;
                    this.floatExprs = new ArrayList<>();
                    this.values = new ArrayList<>();
                    int sz = parts.size() - 1;
                    for (int i=0;i<sz;i+=2) {
                        this.floatExprs.add(new AnimatedValue(appContext, null, parts.get(i), 0, this, false));
                        String v = parts.get(i+1);
                        // A value wrapped in a single pair of quotes counts as a literal, and its
                        // first and last characters are stripped.
                        if(v.startsWith("'") && v.indexOf('\'', 1) == v.length() - 1) {
                            this.values.add(v.substring(1, v.length() - 1));
                        }
                        else {
                            this.values.add(new ExpressionNode(appContext, v, childCallback));
                        }
                    }
                    // The last argument is the default and is stored after all pair values, at
                    // index floatExprs.size().
                    String value = parts.get(parts.size()-1);
                    if(value.startsWith("'") && value.indexOf('\'', 1) == value.length() - 1) {
                        this.values.add(value.substring(1, value.length() - 1));
                    }
                    else {
                        this.values.add(new ExpressionNode(appContext, value, childCallback));
                    }
                }
            }
            else if(expression.contains("+")) {
                this.type = 4;
                // Spaces outside quoted literals are removed, and '+' becomes the split marker.
                expression = removeSpacesOutsideQuotes(expression);
                // Example: "#n + ' km'" becomes "#n~' km'", giving a variable part and a literal
                // part " km" that are concatenated.
                expression = expression.replace("+", "~");
                this.parts = parseParts(expression);
            }
            else if(ch == '\'') {
                this.type = 1;
                // Strips the first and last characters.
                this.value = expression.substring(1, expression.length()-1);
            }
            else if(ch == '#' || ch == '@') {
                this.type = 0;
                this.expr = expression.substring(1);
                // The prefix is dropped before registering, so "#speed" listens on "speed".
                appContext.variableStore.addValueCallback(this.expr, this);
            }
            else if(expression.contains("#")) {
                this.type = 3;
                // The numeric result is truncated to an int string, e.g. 7.4 gives "7".
                this.floatExpr = new AnimatedValue(appContext, null, expression, 0, this, false);
            }
            else {
                this.type = 1;
                this.value = expression;
            }
        }
        ready = true;
        // Runs once construction is complete so the callback receives the initial value.
        evaluate();
    }

    public final void evaluateIfElse() {
        int sz = this.floatExprs.size();
        // Starts from the default, then the first nonzero condition wins. In the worked case, #a =
        // 0 and #b = 2 give "mid".
        Object v = this.values.get(sz);
        this.value = v instanceof  String ? (String)v : ((ExpressionNode)v).getValue();
        for(int i=0;i<sz;++i) {
            AnimatedValue cond = this.floatExprs.get(i);
            float floatValue = cond.getValue();
            // Any nonzero value counts as true, negatives included.
            if(floatValue != 0) {
                v = this.values.get(i);
                this.value = v instanceof  String ? (String)v : ((ExpressionNode)v).getValue();
                break;
            }
        }
    }

    public final ArrayList<ExpressionNode> parseParts(String str) {
        ArrayList<ExpressionNode> result = new ArrayList<ExpressionNode>();
        // String.split drops trailing empty pieces, but a leading "~" yields an empty part whose
        // value is "".
        String []expressions = str.split("~");
        for(int i=0;i<expressions.length;++i) {
            ExpressionNode node = new ExpressionNode(appContext, expressions[i], childCallback);
            result.add(node);
        }
        return result;
    }

    private static String removeSpacesOutsideQuotes(String s) {
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') {
                // The quote character itself is kept. Only spaces between an odd and the next even
                // quote survive, e.g. "'a b' + c" becomes "'a b'+c".
                quoted = !quoted;
            }
            if (c != ' ' || quoted) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public final void evaluate() {
        if(!this.ready) {
            return;
        }
        switch (this.type) {
            case 0: //'#' or '@' variable
                // A name the store cannot resolve may give null, which is turned into "" below.
                value = appContext.variableStore.resolveValue(expr);
                break;
            case 2: //ifelse
                evaluateIfElse();
                break;
            case 3: //#float expr
                value = "" + (int)this.floatExpr.getValue();
                break;
            case 4:
                value = "";
                for(int i=0;i<parts.size();i++) {
                    ExpressionNode node = parts.get(i);
                    value += node.getValue();
                }
            default:
                break;
        }
        if(value == null) {
            value = "";
        }
        // The callback fires on every evaluation, even when the value has not changed.
        if(callback != null) {
            callback.onChanged(value);
        }
    }

    @Override
    public void onValue(String id, String value) {
        evaluate();
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    @Override
    public void onPropertyChanged(String name, float value) {
        // Any property change re-runs the whole evaluation, whatever the name.
        evaluate();
    }
}
