package at.jku.isse.gradient.runtime;

import com.fasterxml.uuid.Generators;
import com.fasterxml.uuid.impl.TimeBasedGenerator;

import java.util.UUID;

/**
 * Default implementation of __Gradient_Observable__: each object gets one time-based UUID when
 * it is created.
 */
public class __TimeBased_Gradient_Observable__ implements __Gradient_Observable__ {
    private static final TimeBasedGenerator generator = Generators.timeBasedGenerator();

    private final UUID id = generator.generate();

    @Override
    public UUID __gradient_id__() {
        return id;
    }
}
