/*
 * Tests the event scheduling wiring built by TransportSchedulerFactory, plus the default delay
 * from DestinationFactory. One proxy implements the backend, work scheduler, event store and guard
 * and appends each call to a shared log. The full sequence of steps, including the callback's
 * outcome, can then be asserted as one list. The executor runs tasks inline, so every step has
 * happened by the time schedule returns.
 */
package app.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SchedulingTest {
    /**
     * Holds call names as strings, plus the callback's argument: "callback null" on success, or
     * the exception object itself.
     */
    private final List<Object> log = new ArrayList<>();
    // One recording fake stands in for the backend, the work scheduler, the store and the guard.
    private final Object fake = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {TransportBackend.class, WorkScheduler.class, EventStore.class, SynchronizationGuard.class},
            (proxy, method, args) -> {
                // Calls are told apart by method name alone, so one handler serves all four
                // interfaces.
                switch (method.getName()) {
                    case "runCriticalSection":
                        log.add("enter");
                        // The critical section runs synchronously between "enter" and "exit", so
                        // the log shows exactly which steps ran inside the guard.
                        Object result = ((SynchronizationGuard.CriticalSection<?>) args[0]).execute();
                        log.add("exit");
                        return result;
                    case "schedule":
                        // Records the backend name and the second argument, which is 1 in the
                        // first test.
                        log.add("schedule " + ((TransportContext) args[0]).getBackendName() + " " + args[1]);
                        return null;
                    default:
                        log.add(method.getName());
                        // decorate hands back the event it was given, so the scheduler goes on
                        // with the same event; other calls just return null.
                        return method.getName().equals("decorate") ? args[0] : null;
                }
            });
    /**
     * The payload is an empty JSON-encoded byte array; its contents play no part in scheduling.
     */
    private final EventInternal event = EventInternal.builder().setTransportName("t").setEventMillis(1)
            .setUptimeMillis(1).setEncodedPayload(new EncodedPayload(Encoding.of("json"), new byte[0])).build();

    private void schedule(String backendName) {
        // The executor runs each task on the calling thread, and the backend registry returns the
        // fake only for the name "cct", null for any other.
        TransportSchedulerFactory.create(() -> Runnable::run,
                        () -> name -> name.equals("cct") ? (TransportBackend) fake : null,
                        () -> (WorkScheduler) fake, () -> (EventStore) fake, () -> (SynchronizationGuard) fake)
                .get()
                .schedule(TransportContext.builder().setBackendName(backendName).build(), event,
                        e -> log.add(e == null ? "callback null" : e));
    }

    @Test
    public void eventIsDecoratedPersistedAndScheduledInsideTheGuard() {
        schedule("cct");
        // Decoration comes before the guard, persisting and scheduling happen inside it, and the
        // callback gets null only after the guard exits.
        assertEquals(Arrays.asList("decorate", "enter", "persist", "schedule cct 1", "exit", "callback null"), log);
    }

    @Test
    public void unregisteredBackendIsReportedAndNothingPersisted() {
        // For an unknown backend the only log entry is the exception passed to the callback, so
        // nothing is decorated, guarded or persisted.
        schedule("none");
        assertEquals(1, log.size());
        assertTrue(log.get(0) instanceof IllegalArgumentException);
    }

    @Test
    public void defaultConfigDelaysADefaultPriorityEventThirtySeconds() {
        // The clock always reads 1000 ms; a DEFAULT-priority event with minimum timestamp 0 on
        // attempt 1 gets a 30000 ms delay from the default config.
        assertEquals(30000L, DestinationFactory.create(() -> () -> 1000L).get()
                .getScheduleDelay(Priority.DEFAULT, 0L, 1));
    }
}
