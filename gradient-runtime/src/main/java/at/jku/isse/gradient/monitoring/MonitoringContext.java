/*
 * Creates one Gradient shared through a static field, and reports an instance's construction to
 * the Monitor aspect, with a prebuilt constructor join point, when that instance is also a
 * __Gradient_Observable__.
 */
package at.jku.isse.gradient.monitoring;

import at.jku.isse.gradient.Gradient;
import at.jku.isse.gradient.runtime.__Gradient_Observable__;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MonitoringContext {
	public static final Gradient gradient;

	static {
		// Sets constructorJoinPoint first; its declaration below has no initializer, so this
		// assignment is not reset.
		preClinit();
		gradient = new Gradient();
	}

	public MonitoringContext() {
		// A plain instance skips the report.
		if (this instanceof __Gradient_Observable__)
			Monitor.aspectOf()
					.executableCallAdvice(Factory.makeJP(constructorJoinPoint, this, this), constructorJoinPoint,
							(__Gradient_Observable__) this);
	}

	// Static join point describing this class's constructor, passed to the monitor on construction
	private static JoinPoint.StaticPart constructorJoinPoint;

	private static void preClinit() {
		Factory factory = new Factory("MonitoringContext.java", MonitoringContext.class);
		constructorJoinPoint = factory.makeSJP("initialization",
				factory.makeConstructorSig("1", "at.jku.isse.gradient.monitoring.MonitoringContext", "", "", ""), 9);
	}
}
