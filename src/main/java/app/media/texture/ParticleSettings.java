package app.media.texture;

import java.util.function.Supplier;

/**
 * How a ParticleSystem moves its particles: the frames a particle lives ("duration"), a speed
 * that divides it for the control points' reach, the frames added each update ("step") and how
 * much size and life each update takes ("shrink").
 */
public class ParticleSettings {
    public int duration;
    /**
     * These are Suppliers, so each read can give a new value, e.g. one per particle.
     */
    public Supplier<Float> speed;
    public Supplier<Float> step;
    public Supplier<Float> shrink;
}
