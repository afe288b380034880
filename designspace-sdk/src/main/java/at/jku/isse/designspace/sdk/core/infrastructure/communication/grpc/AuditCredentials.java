/*
 * Adds the user id, written as decimal text, under the audit-user-id header of every call made
 * with these credentials.
 */
package at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc;

import io.grpc.CallCredentials;
import io.grpc.Metadata;

import java.util.concurrent.Executor;

/**
 * Call credentials that name the audit user of a call in its headers.
 */
public class AuditCredentials extends CallCredentials {

    /**
     * The ASCII marshaller fits the value, which holds only digits and possibly a minus sign.
     */
    static final Metadata.Key<String> AUDIT_USER_ID = Metadata.Key.of("audit-user-id", Metadata.ASCII_STRING_MARSHALLER);

    private final long userId;

    AuditCredentials(long userId) {
        this.userId = userId;
    }

    @Override
    public void applyRequestMetadata(RequestInfo requestInfo, Executor appExecutor, MetadataApplier applier) {
        Metadata headers = new Metadata();
        // A fresh Metadata holds only this header, and the applier adds it to the call's headers.
        headers.put(AUDIT_USER_ID, Long.toString(userId));
        // apply runs on the calling thread, so appExecutor is not used.
        applier.apply(headers);
    }
}
