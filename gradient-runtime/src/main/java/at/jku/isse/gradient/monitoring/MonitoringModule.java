/*
 * Guice module that lets the injector supply dependencies to the Monitor aspect.
 */
package at.jku.isse.gradient.monitoring;

import com.google.inject.AbstractModule;

public class MonitoringModule extends AbstractModule {

	@Override
	protected void configure() {
		// AspectJ creates the aspect instance, so Guice injects its members when the injector is
		// built.
		requestInjection(org.aspectj.lang.Aspects.aspectOf(Monitor.class));
	}

}
