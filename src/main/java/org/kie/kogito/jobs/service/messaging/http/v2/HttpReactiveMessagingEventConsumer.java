package org.kie.kogito.jobs.service.messaging.http.v2;

import io.smallrye.mutiny.Uni;

import org.eclipse.microprofile.reactive.messaging.Message;

/**
 * Consumer of service requests, as far as the fault-tolerance step describes it: the method that it retries,
 * which acknowledges each message. Handling the request itself is not part of this program.
 */
public class HttpReactiveMessagingEventConsumer {

    public Uni<Void> onKogitoServiceRequest(Message<?> message) {
        return Uni.createFrom().completionStage(message.ack());
    }
}
