package at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc;

import at.jku.isse.designspace.sdk.core.model.utils.Assert;

import io.grpc.CallCredentials;
import io.grpc.stub.AbstractStub;

import java.util.function.Supplier;

/**
 * Keeps a gRPC stub instance and a Supplier for creating audit-enabled credentials (or null, if unavailable).
 *
 * @param <T> the type of AbstractStub
 */
public abstract class AuditCapableStub<T extends AbstractStub<T>> {

    private final T service;
    final Supplier<CallCredentials> credentialsSupplier;

    /**
     * Credentials are resolved again on every service() call, so a change in the audit user takes
     * effect without rebuilding the stub.
     */
    AuditCapableStub(Supplier<Long> auditSupplier, T service) {
        Assert.notNull(service, "Service must not be null");

        this.service = service;
        this.credentialsSupplier = () -> {
            Long userId = auditSupplier.get();
            if (userId != null) {
                return new AuditCredentials(userId);
            } else {
                // Null credentials make withCallCredentials send the call unauthenticated.
                return null;
            }
        };
    }

    protected T service() {
        return service.withCallCredentials(credentialsSupplier.get());
    }
}
