package app.scene.api;

/**
 * Something that carries a name, plus a prefix and suffix applied around it.
 */
public interface Nameable {

    public void setName(String name);

    public void setPrefix(String p0);

    public void setSuffix(String p0);

    String getName();
}
