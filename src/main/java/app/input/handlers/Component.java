package app.input.handlers;

public class Component {

    /**
     * Any call throws a NullPointerException, so subclasses that need depth must override this.
     */
    public void setDepth(int depth) {
        throw null;
    }
}
