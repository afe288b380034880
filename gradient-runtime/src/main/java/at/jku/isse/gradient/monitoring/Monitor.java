/*
 * Records the runtime behaviour of classes implementing __Gradient_Observable__ as events: field
 * writes and reads, method and constructor calls with their arguments, return values and thrown
 * exceptions. Each advice first checks monitoringEnabled, builds an element name from the join
 * point signature, and passes it with the target object's gradient id to the injected
 * EventService. Static methods have no target, so they are reported under a fixed id instead.
 * Targets implementing __TimeBased_Gradient_Observable__ are excluded by every pointcut. A single
 * instance is built when the class is initialised, and its constructor pulls the EventService from
 * the default Gradient injector.
 */
package at.jku.isse.gradient.monitoring;

import at.jku.isse.gradient.Gradient;
import at.jku.isse.gradient.runtime.__Gradient_Observable__;
import at.jku.isse.gradient.service.EventService;

import com.google.common.primitives.Primitives;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.CodeSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class Monitor {

    private static final Logger logger = LoggerFactory.getLogger(Monitor.class);
    /**
     * Fixed id passed in place of an object id for static executables, so every static call,
     * return and exception is reported under this one id.
     */
    private static final UUID EMPTY_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");

    /**
     * Read at the start of every advice; while false each advice returns before touching
     * eventService. Set by the constructor, and public so it can be switched later.
     */
    public boolean monitoringEnabled;

    /**
     * Filled by the Guice injectMembers call in the constructor rather than through constructor
     * arguments; it stays null if injection leaves it unset.
     */
    @Inject
    private EventService eventService;

    // Pointcuts

    /**
     * Active for write calls on Gradient properties that are not time-based.
     */
    @Pointcut(value      = "target(contextObject) " +
                           "&& !target(at.jku.isse.gradient.runtime.__TimeBased_Gradient_Observable__) " +
                           "&&set(* at.jku.isse.gradient.runtime.__Gradient_Observable__+.*) " +
                           "&& args(obj)",
            argNames = "contextObject,obj")
    public void propertyWrite(__Gradient_Observable__ contextObject, Object obj) {}

    /**
     * Active for read calls on Gradient properties that are not time-based.
     */
    @Pointcut(value      = "target(contextObject) " +
                           "&& !target(at.jku.isse.gradient.runtime.__TimeBased_Gradient_Observable__) " +
                           "&&get(* at.jku.isse.gradient.runtime.__Gradient_Observable__+.*)",
              argNames = "contextObject")
    public void propertyRead(__Gradient_Observable__ contextObject) {}

    /**
     * Pointcut for static method calls.
     */
    @Pointcut("!target(at.jku.isse.gradient.runtime.__TimeBased_Gradient_Observable__) " +
             "&& execution(static * at.jku.isse.gradient.runtime.__Gradient_Observable__+.*(..))")
    public void executableStatic() {}

    /**
     * Pointcut for void methods and constructors.
     */
    @Pointcut(value      = "target(contextObject) &&" +
                           "!target(at.jku.isse.gradient.runtime.__TimeBased_Gradient_Observable__) &&" +
                           "(execution(void at.jku.isse.gradient.runtime.__Gradient_Observable__+.*(..)) || " +
                           "   execution(at.jku.isse.gradient.runtime.__Gradient_Observable__+.new(..)))",
              argNames = "contextObject")
    public void executableVoid(__Gradient_Observable__ contextObject) {}

    /**
     * Pointcut for methods with non-void return.
     */
    @Pointcut(value      = "target(contextObject) &&" +
                           "!target(at.jku.isse.gradient.runtime.__TimeBased_Gradient_Observable__) &&" +
                           "!execution(void at.jku.isse.gradient.runtime.__Gradient_Observable__+.*(..)) &&" +
                           "execution(* at.jku.isse.gradient.runtime.__Gradient_Observable__+.*(..))",
              argNames = "contextObject")
    public void executableReturning(__Gradient_Observable__ contextObject) {}

    // Advice

    @After(value      = "propertyWrite(contextObject, obj)",
           argNames = "thisJoinPointStaticPart,contextObject,obj")
    public void propertyWriteAdvice(JoinPoint.StaticPart thisJoinPointStaticPart,
                                    __Gradient_Observable__ contextObject,
                                    Object obj) {
        // The assigned value arrives through args(obj) of the field-set join point, so the event
        // carries the new value, not the old one.
        if (!monitoringEnabled) return;
        assert thisJoinPointStaticPart != null && contextObject != null;

        Signature signature   = thisJoinPointStaticPart.getSignature();
        // Fields are named as declaring type plus field name, e.g. a field count on
        // com.example.Foo becomes "com.example.Foo#count"; no parameter list is added, unlike
        // executables.
        String elementName = signature.getDeclaringTypeName() + "#" + signature.getName();

        try {
            eventService.reportPropertyWrite(elementName, contextObject.__gradient_id__(), obj);
        } catch (Exception e) {
            // A failing report is logged at debug level and swallowed so the observed field write
            // still completes normally; only Exception is caught, not Error.
            logger.debug(String.format("Could not report event: %s @ propertyWriteAdvice", elementName));
        }
    }

    /**
     * Runs only after the field read returns normally, and obj is the value that was read.
     */
    @AfterReturning(pointcut = "propertyRead(contextObject)",
                    returning = "obj",
                    argNames = "thisJoinPointStaticPart,contextObject,obj")
    public void propertyReadAdvice(JoinPoint.StaticPart thisJoinPointStaticPart,
                                   __Gradient_Observable__ contextObject,
                                   Object obj) {
        if (!monitoringEnabled) return;
        assert thisJoinPointStaticPart != null && contextObject != null;

        Signature signature   = thisJoinPointStaticPart.getSignature();
        String elementName = signature.getDeclaringTypeName() + "#" + signature.getName();

        try {
            eventService.reportPropertyRead(elementName, contextObject.__gradient_id__(), obj);
        } catch (Exception e) {
            logger.debug(String.format("Could not report event: %s @ propertyReadAdvice", elementName));
        }
    }

    // Static executables have no context object, so the EMPTY_UUID is used as id.
    @Before(value = "executableStatic()", argNames = "thisJoinPoint,thisJoinPointStaticPart")
    public void executableStaticCallAdvice(JoinPoint thisJoinPoint,
                                           JoinPoint.StaticPart thisJoinPointStaticPart) {
        if (!monitoringEnabled) return;
        assert thisJoinPointStaticPart != null;

        String elementName = canonicalExecutableName((CodeSignature) thisJoinPointStaticPart.getSignature());
        // The call, its arguments and the later return or exception of a static method all use
        // EMPTY_UUID, so they share one id across every static executable.
        executableCallAdviceHandler(thisJoinPoint, elementName, EMPTY_UUID);
    }

    /**
     * One advice for both instance pointcuts; constructors reach it through executableVoid, so a
     * constructor call is reported as well.
     */
    @Before(value = "executableReturning(contextObject) || executableVoid(contextObject)", argNames = "thisJoinPoint,thisJoinPointStaticPart,contextObject")
    public void executableCallAdvice(JoinPoint thisJoinPoint,
                                     JoinPoint.StaticPart thisJoinPointStaticPart,
                                     __Gradient_Observable__ contextObject) {
        if (!monitoringEnabled) return;
        assert contextObject != null && thisJoinPointStaticPart != null;

        String elementName = canonicalExecutableName((CodeSignature) thisJoinPointStaticPart.getSignature());
        // The id comes from the target object, so all events for one instance share an id.
        executableCallAdviceHandler(thisJoinPoint, elementName, contextObject.__gradient_id__());
    }

    /**
     * Reports the call first and then one parameter event per argument, each in its own try block:
     * a failure to report the call still lets the arguments be reported.
     */
    private void executableCallAdviceHandler(JoinPoint thisJoinPoint, String elementName, UUID gradientId) {
        try {
            eventService.reportExecutableCall(elementName, gradientId);
        } catch (Exception e) {
            logger.debug(String.format("Could not report event: %s @ executableCallAdvice (call)", elementName));
        }

        // A single try wraps the whole loop, so if reporting argument i throws, arguments after i
        // are not reported for that call.
        try {
            // Get arguments
            Object[] arguments = thisJoinPoint.getArgs();

            // Report values of the parameters
            for (int i = 0; i < arguments.length; i++) {
                // Parameters are named by position, not by declared name; e.g. the first argument
                // of "com.example.Foo#bar(java.lang.Integer)" becomes
                // "com.example.Foo#bar(java.lang.Integer)#0".
                String parameterName = elementName + "#" + i;

                eventService.reportExecutableParameter(parameterName, gradientId, arguments[i]);
            }
        } catch (Exception e) {
            logger.debug(String.format("Could not report event: %s @ executableCallAdvice (parameters)", elementName));
        }
    }

    /**
     * Pairs with executableStaticCallAdvice; runs only on normal return, with obj holding the
     * returned value.
     */
    @AfterReturning(value = "executableStatic()",
                    returning = "obj",
                    argNames  = "thisJoinPointStaticPart,obj")
    public void executableStaticReturningAdvice(JoinPoint.StaticPart thisJoinPointStaticPart, Object obj) {
        if (!monitoringEnabled) return;
        assert thisJoinPointStaticPart != null;

        String elementName = canonicalExecutableName((CodeSignature) thisJoinPointStaticPart.getSignature());
        // Report return value
        try {
            eventService.reportExecutableReturn(elementName, EMPTY_UUID, obj);
        } catch (Exception e) {
            logger.debug(String.format("Could not report event: %s @ executableReturnAdvice", elementName));
        }
    }

    /**
     * Covers only methods with a non-void return; void methods and constructors are handled by
     * executableReturnVoidAdvice.
     */
    @AfterReturning(value = "executableReturning(contextObject)",
                    returning = "obj",
                    argNames  = "thisJoinPointStaticPart,contextObject,obj")
    public void executableReturnAdvice(JoinPoint.StaticPart thisJoinPointStaticPart,
                                       __Gradient_Observable__ contextObject,
                                       Object obj)
    {
        if (!monitoringEnabled) return;
        assert contextObject != null && thisJoinPointStaticPart != null;

        String elementName = canonicalExecutableName((CodeSignature) thisJoinPointStaticPart.getSignature());
        // Report return value
        try {
            eventService.reportExecutableReturn(elementName, contextObject.__gradient_id__(), obj);
        } catch (Exception e) {
            logger.debug(String.format("Could not report event: %s @ executableReturnAdvice", elementName));
        }
    }

    /**
     * Void methods and constructors have no return value, so their return is reported with null; a
     * listener cannot tell this apart from a method that returned null.
     */
    @AfterReturning(value = "executableVoid(contextObject)",
                    argNames = "thisJoinPointStaticPart,contextObject")
    public void executableReturnVoidAdvice(JoinPoint.StaticPart thisJoinPointStaticPart,
                                           __Gradient_Observable__ contextObject)
    {
        if (!monitoringEnabled) return;
        assert contextObject != null && thisJoinPointStaticPart != null;

        String elementName = canonicalExecutableName((CodeSignature) thisJoinPointStaticPart.getSignature());
        // Report return value
        try {
            eventService.reportExecutableReturn(elementName, contextObject.__gradient_id__(), null);
        } catch (Exception e) {
            logger.debug(String.format("Could not report event: %s @ executableReturnVoidAdvice", elementName));
        }
    }

    /**
     * Runs when a static method exits by throwing; the exception is still rethrown to the caller
     * after reporting.
     */
    @AfterThrowing(value = "executableStatic()",
                   throwing = "exception",
                   argNames = "thisJoinPointStaticPart,exception")
    public void executableStaticThrowingAdvice(JoinPoint.StaticPart thisJoinPointStaticPart,
                                               Throwable exception) {
        if (!monitoringEnabled) return;
        assert thisJoinPointStaticPart != null;

        String elementName = canonicalExecutableName((CodeSignature) thisJoinPointStaticPart.getSignature());
        try {
            eventService.reportExecutableException(elementName, EMPTY_UUID, exception);
        } catch (Exception e) {
            logger.debug(String.format("Could not report event: %s @ executableThrowingAdvice", elementName));
        }
    }

    /**
     * Covers both instance pointcuts, so a throwing constructor is reported here too, under the
     * partly built object's id.
     */
    @AfterThrowing(value = "executableReturning(contextObject) || executableVoid(contextObject)",
                   throwing = "exception",
                   argNames = "thisJoinPointStaticPart,contextObject,exception")
    public void executableThrowingAdvice(JoinPoint.StaticPart thisJoinPointStaticPart,
                                         __Gradient_Observable__ contextObject,
                                         Throwable exception) {
        if (!monitoringEnabled) return;
        assert contextObject != null && thisJoinPointStaticPart != null;

        String elementName = canonicalExecutableName((CodeSignature) thisJoinPointStaticPart.getSignature());
        try {
            eventService.reportExecutableException(elementName, contextObject.__gradient_id__(), exception);
        } catch (Exception e) {
            logger.debug(String.format("Could not report event: %s @ executableThrowingAdvice", elementName));
        }
    }

    // Utilities

    private String canonicalExecutableName(CodeSignature signature) {
        assert signature != null;

        // The declaring type keeps its full package-qualified name, which makes names of
        // same-named methods in different classes distinct.
        String declaringType = signature.getDeclaringTypeName();

        // Special treatment for constructor names. ----------------------------
        String element = Objects.equals(signature.getName(), "<init>")
                ? signature.getDeclaringType().getSimpleName()
                : signature.getName();

        // Primitive parameter types are boxed before naming, so int and Integer give the same
        // text; e.g. a constructor of com.example.Foo taking (int, String) becomes
        // "com.example.Foo#Foo(java.lang.Integer, java.lang.String)". Array types keep their
        // brackets through getTypeName, and an empty parameter list gives "()".
        String parameters = Arrays.stream(signature.getParameterTypes())
                .map(Primitives::wrap)
                .map(Class::getTypeName)
                .collect(Collectors.joining(", "));

        // Separators are "#" between type and member and ", " between parameters; other code that
        // matches these names relies on this exact format.
        return String.format("%s#%s(%s)", declaringType, element, parameters);
    }

    // Aspect boilerplate

    public static Monitor aspectOf() {
        // The instance is null only when building it in the static initialiser failed; the stored
        // cause is passed on with the exception.
        if (Monitor.ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("at.jku.isse.gradient.monitoring.Monitor", Monitor.initFailureCause);
        }
        return Monitor.ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return Monitor.ajc$perSingletonInstance != null;
    }

    /*
     * Constructor
     */
    public Monitor() {
        // Runs once from postClinit while the class is being initialised.
        logger.debug("Configuring monitoring aspect");

        // Bootstraps the default Gradient instance to get its Guice injector; any exception here
        // makes the static initialiser record it as initFailureCause.
        Injector injector = Gradient.Companion.getDefaultInstance().bootstrapGradient();
        injector.injectMembers(this);

        // Monitoring is on only if injection supplied an EventService, so no advice ever calls
        // eventService while it is null unless monitoringEnabled is set to true later.
        monitoringEnabled = eventService != null;

        if (!monitoringEnabled) {
            logger.warn("No event service is provided thus disabling monitor.");
        }
    }

    /**
     * Holds whatever was thrown while building the singleton, so aspectOf can report why no
     * instance exists.
     */
    private static Throwable initFailureCause;

    public static Monitor ajc$perSingletonInstance;

    static {
        // Catching Throwable keeps a failing constructor from breaking class initialisation; the
        // failure instead shows up through aspectOf and hasAspect.
        try {
            Monitor.postClinit();
        } catch (Throwable t) {
            Monitor.initFailureCause = t;
        }
    }

    private static void postClinit() {
        Monitor.ajc$perSingletonInstance = new Monitor();
    }
}
