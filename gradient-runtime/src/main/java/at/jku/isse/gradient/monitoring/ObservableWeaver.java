package at.jku.isse.gradient.monitoring;

import at.jku.isse.gradient.runtime.__Gradient_Observable__;
import at.jku.isse.gradient.runtime.__TimeBased_Gradient_Observable__;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareParents;

/**
 * Only the annotation-type form of AspectJ is used here, so this class must be processed by the
 * AspectJ weaver for the declare-parents to take effect.
 */
@Aspect()
public class ObservableWeaver {
    // Makes every @GradientModel type an observable, backed by the time-based default implementation
    @DeclareParents(value = "@at.jku.isse.psma.gradient.annotation.GradientModel *", defaultImpl = __TimeBased_Gradient_Observable__.class)
    private __Gradient_Observable__ implementedInterface;
}
