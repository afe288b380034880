/*
 * Keeps a per-object IdWeaver, reached through the IdWeaver$ajcMightHaveAspect getter and setter,
 * whose id is a fresh MonitoringUtil.uuid() string, and reports the id write and the construction
 * to Monitor. ajc$perObjectBind stores a new instance only when none is set, aspectOf returns the
 * stored one or throws, and hasAspect tests for one. The static block builds both join point parts
 * before any constructor can use them.
 */
package at.jku.isse.gradient.monitoring;

import at.jku.isse.gradient.runtime.__Gradient_Observable__;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.runtime.reflect.Factory;

/**
 * The pertarget clause asks AspectJ for one instance per target that is a __Gradient_Observable__
 * rather than one shared instance.
 */
@Aspect("pertarget(target(at.jku.isse.gradient.runtime.__Gradient_Observable__))")
public class IdWeaver {

	private static JoinPoint.StaticPart ajc$tjp_0; //Joinpoint field-set von id
	private static JoinPoint.StaticPart ajc$tjp_1; //Joinpoint initialization des Constructors

	/**
	 * Final, so the assignment in the constructor is its only write.
	 */
	final String id;
	static {
		initJoinPoints();
	}


	public IdWeaver() {
		super();
        if (this instanceof __Gradient_Observable__) {
            IdWeaver.ajc$perObjectBind(this);
        }
		// The outer finally reports initialization even if MonitoringUtil.uuid() throws, while the
		// inner finally reports the write only once uuid exists.
		try {
            if (this instanceof __Gradient_Observable__) {
                IdWeaver.ajc$perObjectBind(this);
            }
			String uuid = MonitoringUtil.uuid();
            if (this instanceof __Gradient_Observable__) {
                IdWeaver.ajc$perObjectBind(this);
            }
			try {
				this.id = uuid;
			} finally {
                if (this instanceof __Gradient_Observable__) {
                    // Passes uuid itself, the value just stored in id.
                    Monitor.aspectOf().propertyWriteAdvice(ajc$tjp_0, (__Gradient_Observable__)this, uuid);
                }
			}
		} finally {
            if (this instanceof __Gradient_Observable__) {
                // The same object is given as both this and target of the join point.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this,
                        this);
                Monitor.aspectOf().executableCallAdvice(joinPoint, ajc$tjp_1, (__Gradient_Observable__)this);
            }
		}
		
	}
    
    
    private static void initJoinPoints() {
        Factory factory = new Factory("IdWeaver.java", IdWeaver.class);
        ajc$tjp_0 = factory.makeSJP("field-set", factory.makeFieldSig("10", "id", "at.jku.isse.gradient.monitoring.IdWeaver", "java.lang.String"), 7);
        ajc$tjp_1 = factory.makeSJP("initialization", factory.makeConstructorSig("1", "at.jku.isse.gradient.monitoring.IdWeaver", "", "", ""), 7);
    }


	/**
	 * Returns the IdWeaver instance bound to the given object.
	 */
	public static IdWeaver aspectOf(Object obj){
		if (obj instanceof IdWeaver$ajcMightHaveAspect) {
			IdWeaver ret = ((IdWeaver$ajcMightHaveAspect)obj).ajc$at_jku_isse_gradient_monitoring_IdWeaver$perObjectGet();
			// A null from the getter means nothing is bound, so control falls through to the
			// exception.
			if (ret != null)
				return ret;
		}

		throw new NoAspectBoundException();
	}

	public static boolean hasAspect(Object obj){
		if (obj instanceof IdWeaver$ajcMightHaveAspect &&
				((IdWeaver$ajcMightHaveAspect)obj).ajc$at_jku_isse_gradient_monitoring_IdWeaver$perObjectGet() != null)
			return true;

		return false;
	}

	/**
	 * Synchronized on the class so two threads binding one object cannot both see null and set
	 * different instances; an existing binding is never replaced.
	 */
	public static synchronized void ajc$perObjectBind(Object obj){
		if (obj instanceof IdWeaver$ajcMightHaveAspect &&
				((IdWeaver$ajcMightHaveAspect)obj).ajc$at_jku_isse_gradient_monitoring_IdWeaver$perObjectGet() == null)
			((IdWeaver$ajcMightHaveAspect)obj).ajc$at_jku_isse_gradient_monitoring_IdWeaver$perObjectSet(new IdWeaver());
	}

}
