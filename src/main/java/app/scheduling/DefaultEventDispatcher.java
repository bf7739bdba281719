/*
 * Implements the datatransport Scheduler by handing each event to a background executor. On the
 * executor, the backend named by the transport context is looked up and decorates the event. Then,
 * inside the synchronization guard, the decorated event is persisted to the EventStore and the
 * WorkScheduler is asked to schedule work for that context. The callback gets an
 * IllegalArgumentException when the backend is not registered, null on success, or any exception
 * thrown along the way.
 */
package app.scheduling;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class DefaultEventDispatcher implements Scheduler {

    /**
     * Logs under the TransportRuntime class name rather than this class.
     */
    private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
    private final Executor executor;
    private final BackendRegistry backendRegistry;
    private final WorkScheduler scheduler;
    private final EventStore eventStore;
    private final SynchronizationGuard guard;

    public DefaultEventDispatcher(Executor executor,
                           BackendRegistry backendRegistry,
                           WorkScheduler scheduler,
                           EventStore eventStore,
                           SynchronizationGuard guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.scheduler = scheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    @Override
    public void schedule(
            final TransportContext transportContext,
            final EventInternal event,
            final TransportScheduleCallback callback) {
        // Work runs on the executor, so schedule returns before the callback fires. The callback
        // gets null on success and the exception otherwise.
        executor.execute(() -> {
            // Holds the caught exception only so its message can be logged.
            Exception error;
            try {
                TransportBackend backend = backendRegistry.get(transportContext.getBackendName());

                if (backend == null) {
                    String message =
                            String.format(
                                    "Transport backend '%s' is not registered", transportContext.getBackendName());
                    logger.warning(message);
                    // The event is neither decorated nor stored. The return ends the runnable
                    // before the success callback.
                    callback.onSchedule(new IllegalArgumentException(message));
                    return;
                }
                final EventInternal modifiedEvent = backend.decorate(event);
                // Persisting and scheduling run as one guarded step, so the job request is not
                // made apart from the store write.
                guard.runCriticalSection(
                        () -> {
                            eventStore.persist(transportContext, modifiedEvent);
                            scheduler.schedule(transportContext, 1);
                            return null;
                        });
                // Reached only when the lookup, decoration, persisting and scheduling all
                // completed without throwing.
                callback.onSchedule(null);
            } catch (Exception e) {
                error = e;
                logger.warning("Error scheduling event " + error.getMessage());
                // Gets the exception from whichever step failed, whether the registry lookup,
                // decoration, persist or schedule.
                callback.onSchedule(e);
            }
        });
    }
}
