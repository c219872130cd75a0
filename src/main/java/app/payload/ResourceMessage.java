/*
 * Pairs an integer code with the varargs arguments passed alongside it, returned as given.
 */
package app.payload;

public class ResourceMessage {
    public Object[] args;

    public int code;

    public ResourceMessage(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public int getCode() {
        return code;
    }
}
