package app.widget.expression;

import java.util.ArrayList;

import app.binding.xml.ValueCallback2;
import app.core.context.AppContext;

/**
 * A float attribute given as an expression over the scene's variables: numbers, "#name" or "@name"
 * variables, + - * / %, comparisons, && || !, parentheses and ifelse(cond, value, ..., default).
 * It is evaluated at once and again whenever a variable it reads changes; each new value goes to
 * the attribute holder under this value's name. Scaled values (sizes and positions) are multiplied
 * by the scene's scale.
 */
public class AnimatedValue {

    /**
     * Receives a bound value's new value under the value's name.
     */
    public interface AttributeHolder {
        void onPropertyChanged(String name, float value);
    }

    public AppContext appContext;
    public String name;
    public String expression;
    public float defaultValue;
    public AttributeHolder holder;
    public boolean scaled;
    public float value;
    public Node root;

    public AnimatedValue(AppContext appContext, String name, String expression, float defaultValue,
                         AttributeHolder holder, boolean scaled) {
        this.appContext = appContext;
        this.name = name;
        this.expression = expression;
        this.defaultValue = defaultValue;
        this.holder = holder;
        this.scaled = scaled;
        if (expression != null && !expression.trim().isEmpty()) {
            try {
                root = new Parser(expression).parseAll();
            } catch (RuntimeException e) {
                root = null;
            }
        }
        ValueCallback2 onVariable = new ValueCallback2() {
            @Override
            public void onValue(String holderId, String value) {
                evaluate(holderId, value);
            }
        };
        if (root != null && appContext != null) {
            ArrayList<String> names = new ArrayList<>();
            root.collectVariables(names);
            for (String variable : names) {
                appContext.variableStore.addValueCallback(variable, onVariable);
            }
        }
        value = compute();
    }

    public float getValue() {
        return value;
    }

    /**
     * Sets the value as it is (already scaled); the holder hears of a change.
     */
    public void setValue(float newValue) {
        if (newValue == value) {
            return;
        }
        value = newValue;
        if (holder != null) {
            holder.onPropertyChanged(name, value);
        }
    }

    /**
     * Evaluates again (a variable changed, or a caller asks with nulls).
     */
    public void evaluate(String variable, String variableValue) {
        setValue(compute());
    }

    public void setAttributeHolder(AttributeHolder holder) {
        this.holder = holder;
    }

    public final float compute() {
        float result = defaultValue;
        if (root != null) {
            try {
                result = root.eval(this);
            } catch (RuntimeException e) {
                result = defaultValue;
            }
        }
        if (scaled && appContext != null) {
            result *= appContext.scale;
        }
        return result;
    }

    public final float readVariable(String variable) {
        if (appContext == null) {
            return 0;
        }
        String text = appContext.variableStore.resolveValue(variable);
        if (text == null || text.isEmpty()) {
            return 0;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Splits a function's argument text at the commas outside parentheses and quotes, e.g.
     * "a,ifelse(b,1,2),'x,y'" gives "a", "ifelse(b,1,2)" and "'x,y'".
     */
    public static ArrayList<String> splitArgs(String args) {
        ArrayList<String> parts = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < args.length(); i++) {
            char ch = args.charAt(i);
            if (ch == '\'') {
                quoted = !quoted;
            } else if (!quoted && ch == '(') {
                depth++;
            } else if (!quoted && ch == ')') {
                depth--;
            } else if (!quoted && depth == 0 && ch == ',') {
                parts.add(args.substring(start, i).trim());
                start = i + 1;
            }
        }
        parts.add(args.substring(start).trim());
        return parts;
    }

    /**
     * One node of a parsed expression.
     */
    public abstract static class Node {
        public abstract float eval(AnimatedValue owner);

        public void collectVariables(ArrayList<String> names) {
        }
    }

    public static class Number extends Node {
        public final float number;

        public Number(float number) {
            this.number = number;
        }

        @Override
        public float eval(AnimatedValue owner) {
            return number;
        }
    }

    public static class Variable extends Node {
        public final String variable;

        public Variable(String variable) {
            this.variable = variable;
        }

        @Override
        public float eval(AnimatedValue owner) {
            return owner.readVariable(variable);
        }

        @Override
        public void collectVariables(ArrayList<String> names) {
            names.add(variable);
        }
    }

    public static class Operation extends Node {
        public final String operator;
        public final Node left;
        public final Node right;

        public Operation(String operator, Node left, Node right) {
            this.operator = operator;
            this.left = left;
            this.right = right;
        }

        @Override
        public float eval(AnimatedValue owner) {
            float a = left.eval(owner);
            if (operator.equals("!")) {
                return a == 0 ? 1 : 0;
            }
            if (operator.equals("neg")) {
                return -a;
            }
            float b = right.eval(owner);
            switch (operator) {
                case "+": return a + b;
                case "-": return a - b;
                case "*": return a * b;
                case "/": return b == 0 ? 0 : a / b;
                case "%": return b == 0 ? 0 : a % b;
                case "==": return a == b ? 1 : 0;
                case "!=": return a != b ? 1 : 0;
                case ">": return a > b ? 1 : 0;
                case ">=": return a >= b ? 1 : 0;
                case "<": return a < b ? 1 : 0;
                case "<=": return a <= b ? 1 : 0;
                case "&&": return a != 0 && b != 0 ? 1 : 0;
                case "||": return a != 0 || b != 0 ? 1 : 0;
                default: throw new IllegalStateException(operator);
            }
        }

        @Override
        public void collectVariables(ArrayList<String> names) {
            left.collectVariables(names);
            if (right != null) {
                right.collectVariables(names);
            }
        }
    }

    /**
     * ifelse(c1, v1, ..., cN, vN, default): the value after the first non-zero condition.
     */
    public static class IfElse extends Node {
        public final ArrayList<Node> args;

        public IfElse(ArrayList<Node> args) {
            this.args = args;
        }

        @Override
        public float eval(AnimatedValue owner) {
            int last = args.size() - 1;
            for (int i = 0; i + 1 <= last; i += 2) {
                if (args.get(i).eval(owner) != 0) {
                    return args.get(i + 1).eval(owner);
                }
            }
            return args.get(last).eval(owner);
        }

        @Override
        public void collectVariables(ArrayList<String> names) {
            for (Node arg : args) {
                arg.collectVariables(names);
            }
        }
    }

    /**
     * Recursive descent: or, and, comparison, sum, product, unary, primary.
     */
    public static class Parser {
        public final String text;
        public int pos;

        public Parser(String text) {
            this.text = text;
        }

        public Node parseAll() {
            Node node = parseOr();
            skipSpaces();
            if (pos != text.length()) {
                throw new IllegalArgumentException("unexpected '" + text.charAt(pos) + "' in " + text);
            }
            return node;
        }

        public Node parseOr() {
            Node node = parseAnd();
            while (take("||")) {
                node = new Operation("||", node, parseAnd());
            }
            return node;
        }

        public Node parseAnd() {
            Node node = parseComparison();
            while (take("&&")) {
                node = new Operation("&&", node, parseComparison());
            }
            return node;
        }

        public Node parseComparison() {
            Node node = parseSum();
            while (true) {
                String op = null;
                for (String candidate : new String[] {"==", "!=", ">=", "<=", ">", "<"}) {
                    if (take(candidate)) {
                        op = candidate;
                        break;
                    }
                }
                if (op == null) {
                    return node;
                }
                node = new Operation(op, node, parseSum());
            }
        }

        public Node parseSum() {
            Node node = parseProduct();
            while (true) {
                if (take("+")) {
                    node = new Operation("+", node, parseProduct());
                } else if (take("-")) {
                    node = new Operation("-", node, parseProduct());
                } else {
                    return node;
                }
            }
        }

        public Node parseProduct() {
            Node node = parseUnary();
            while (true) {
                if (take("*")) {
                    node = new Operation("*", node, parseUnary());
                } else if (take("/")) {
                    node = new Operation("/", node, parseUnary());
                } else if (take("%")) {
                    node = new Operation("%", node, parseUnary());
                } else {
                    return node;
                }
            }
        }

        public Node parseUnary() {
            if (take("-")) {
                return new Operation("neg", parseUnary(), null);
            }
            if (take("!")) {
                return new Operation("!", parseUnary(), null);
            }
            return parsePrimary();
        }

        public Node parsePrimary() {
            skipSpaces();
            if (take("(")) {
                Node node = parseOr();
                expect(")");
                return node;
            }
            char ch = peek();
            if (ch == '#' || ch == '@') {
                pos++;
                return new Variable(readName());
            }
            if (Character.isDigit(ch) || ch == '.') {
                int start = pos;
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                return new Number(Float.parseFloat(text.substring(start, pos)));
            }
            String function = readName();
            if (function.equals("ifelse") && take("(")) {
                ArrayList<Node> args = new ArrayList<>();
                do {
                    args.add(parseOr());
                } while (take(","));
                expect(")");
                return new IfElse(args);
            }
            throw new IllegalArgumentException("unknown '" + function + "' in " + text);
        }

        public String readName() {
            int start = pos;
            while (pos < text.length()) {
                char ch = text.charAt(pos);
                if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '.') {
                    break;
                }
                pos++;
            }
            return text.substring(start, pos);
        }

        public char peek() {
            return pos < text.length() ? text.charAt(pos) : 0;
        }

        public void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        public boolean take(String token) {
            skipSpaces();
            if (text.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        public void expect(String token) {
            if (!take(token)) {
                throw new IllegalArgumentException("expected '" + token + "' in " + text);
            }
        }
    }
}
