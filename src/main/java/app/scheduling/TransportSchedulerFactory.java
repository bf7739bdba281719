/*
 * A factory that builds a DefaultEventDispatcher from five providers: executor, backend registry,
 * WorkScheduler, EventStore and synchronization guard. The constructor and create only store the
 * providers, so no dependency is resolved until get runs. get reads each provider and passes the
 * values straight to the dispatcher constructor through newInstance, so each call yields a new
 * dispatcher.
 */
package app.scheduling;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class TransportSchedulerFactory implements Factory<DefaultEventDispatcher> {
    private final Provider<Executor> executorProvider;
    private final Provider<BackendRegistry> registryProvider;
    private final Provider<WorkScheduler> schedulerProvider;
    private final Provider<EventStore> storeProvider;
    private final Provider<SynchronizationGuard> guardProvider;


    public TransportSchedulerFactory(
            Provider<Executor> executorProvider,
            Provider<BackendRegistry> registryProvider,
            Provider<WorkScheduler> schedulerProvider,
            Provider<EventStore> storeProvider,
            Provider<SynchronizationGuard> guardProvider) {
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.schedulerProvider = schedulerProvider;
        this.storeProvider = storeProvider;
        this.guardProvider = guardProvider;
    }

    /**
     * A static factory equivalent to the constructor.
     */
    public static TransportSchedulerFactory create(
            Provider<Executor> executorProvider,
            Provider<BackendRegistry> registryProvider,
            Provider<WorkScheduler> schedulerProvider,
            Provider<EventStore> storeProvider,
            Provider<SynchronizationGuard> guardProvider) {
        return new TransportSchedulerFactory(
                executorProvider, registryProvider, schedulerProvider, storeProvider, guardProvider);
    }

    @Override
    public DefaultEventDispatcher get() {
        // Providers are resolved in the same order as the dispatcher constructor's parameters.
        return newInstance(executorProvider.get(), registryProvider.get(),
                schedulerProvider.get(), storeProvider.get(),
                guardProvider.get());
    }

    public static DefaultEventDispatcher newInstance(
            Executor executor,
            BackendRegistry registry,
            WorkScheduler scheduler,
            EventStore eventStore,
            SynchronizationGuard guard) {
        // A plain constructor call. Unlike the module-backed factories, no null check is applied
        // to the result.
        return new DefaultEventDispatcher(executor, registry, scheduler, eventStore, guard);
    }
}
