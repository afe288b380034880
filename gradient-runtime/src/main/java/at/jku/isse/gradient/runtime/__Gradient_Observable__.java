package at.jku.isse.gradient.runtime;

import java.util.UUID;

/**
 * Implemented by every observed object (ObservableWeaver declares it on @GradientModel types);
 * the id names the object in the observations.
 */
public interface __Gradient_Observable__ {
    UUID __gradient_id__();
}
