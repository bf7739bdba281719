package app.scheduling;

import transport.EventCallback;

import runtime.EncodedEvent;
import runtime.EventPayload;
import runtime.TransportRuntime;

import backends.BackendRegistry;
import backends.TransportBackend;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import jobscheduling.EventScheduler;

import persistence.EventStore;

import synchronization.SynchronizationGuard;

/**
 * Hands each event to the executor, which resolves the named backend, encodes the event, stores
 * it, schedules delivery and then reports through the callback.
 */
public class DefaultEventDispatcher implements EventDispatcher {

    /**
     * The logger is named after TransportRuntime, so these warnings appear under the runtime's
     * name.
     */
    private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
    private final Executor executor;
    private final BackendRegistry backendRegistry;
    private final EventScheduler scheduler;
    private final EventStore eventStore;
    private final SynchronizationGuard guard;

    public DefaultEventDispatcher(Executor executor,
                           BackendRegistry backendRegistry,
                           EventScheduler scheduler,
                           EventStore eventStore,
                           SynchronizationGuard guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.scheduler = scheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    @Override
    public void dispatch(
            final EventPayload payload,
            final EncodedEvent event,
            final EventCallback callback) {
        // Work runs on the executor, so dispatch returns before the callback fires. The callback
        // gets null on success and the exception otherwise.
        executor.execute(() -> {
            Exception error;
            try {
                TransportBackend backend = backendRegistry.get(payload.getBackendName());

                // An unregistered backend is reported as an IllegalArgumentException, and nothing
                // is stored or scheduled.
                if (backend == null) {
                    String message =
                            String.format(
                                    "Transport backend '%s' is not registered", payload.getBackendName());
                    logger.warning(message);
                    callback.onComplete(new IllegalArgumentException(message));
                    return;
                }
                final EncodedEvent modifiedEvent = backend.encode(event);
                // The encoded event is stored before it is scheduled, and both steps run inside
                // the guard's critical section.
                guard.runCritical(
                        () -> {
                            eventStore.storeEvent(payload, modifiedEvent);
                            scheduler.schedule(payload, 1);
                            return null;
                        });
                callback.onComplete(null);
            } catch (Exception e) {
                error = e;
                logger.warning("Error scheduling event " + error.getMessage());
                callback.onComplete(e);
            }
        });
    }
}
