/*
 * Produces UUID strings from one time-based generator shared by all callers, and reports its own
 * construction to the Monitor aspect when an instance is a __Gradient_Observable__.
 */
package at.jku.isse.gradient.monitoring;

import at.jku.isse.gradient.runtime.__Gradient_Observable__;

import com.fasterxml.uuid.Generators;
import com.fasterxml.uuid.impl.TimeBasedGenerator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MonitoringUtil {
	private static final TimeBasedGenerator generator;

	static {
		// Builds the constructor join point before the generator; the field declared below has no
		// initializer, so it keeps this value.
		preClinit();
		generator = Generators.timeBasedGenerator();
	}

	static String uuid() {
		// Each call returns a fresh time-based UUID as a string.
		return generator.generate().toString();
	}

	MonitoringUtil() {
		if (this instanceof __Gradient_Observable__)
			Monitor.aspectOf()
					.executableCallAdvice(Factory.makeJP(constructorJoinPoint, this, this), constructorJoinPoint,
							(__Gradient_Observable__) this);
	}

	// Static join point describing this class's constructor, passed to the monitor on construction
	private static JoinPoint.StaticPart constructorJoinPoint;

	private static void preClinit() {
		Factory factory = new Factory("MonitoringUtil.java", MonitoringUtil.class);
		constructorJoinPoint = factory.makeSJP("initialization",
				factory.makeConstructorSig("0", "at.jku.isse.gradient.monitoring.MonitoringUtil", "", "", ""), 6);
	}
}
