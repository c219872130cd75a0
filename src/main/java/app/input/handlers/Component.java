package app.input.handlers;

public class Component {

    public int depth;

    /**
     * Takes the depth (the loads so far) of the request whose timed-out ads the agent clears.
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }
}
