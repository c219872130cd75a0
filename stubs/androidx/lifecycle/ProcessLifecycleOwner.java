// Stand-in for androidx.lifecycle's ProcessLifecycleOwner (lifecycle-process is served only as an AAR):
// one owner for the whole process with its own LifecycleRegistry; without the AAR's start-up
// initializer nothing drives it, so observers hear no process events.
package androidx.lifecycle;

public class ProcessLifecycleOwner implements LifecycleOwner {

    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
