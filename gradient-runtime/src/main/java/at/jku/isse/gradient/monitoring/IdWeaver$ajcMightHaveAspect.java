package at.jku.isse.gradient.monitoring;

/**
 * Implemented by woven types that can hold a per-object IdWeaver instance.
 */
public interface IdWeaver$ajcMightHaveAspect{
    /**
     * Returns null until perObjectSet has stored an instance.
     */
    public IdWeaver ajc$at_jku_isse_gradient_monitoring_IdWeaver$perObjectGet();
    public void ajc$at_jku_isse_gradient_monitoring_IdWeaver$perObjectSet(IdWeaver aspect);
}
