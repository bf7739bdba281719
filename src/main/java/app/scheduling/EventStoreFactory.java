/*
 * A factory for the WorkScheduler that upload jobs go through. get takes a Context, an EventStore,
 * a SchedulerConfig and a Clock from its four providers, in that order. newInstance forwards them
 * to EventStoreModule.workScheduler, which chooses the scheduler type. A null from the module
 * becomes an error instead of a return value.
 */
package app.scheduling;

import android.content.Context;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * Builds the WorkScheduler. eventStoreProvider supplies the EventStore passed on to it.
 */
public final class EventStoreFactory implements Factory<WorkScheduler> {
    private final Provider<Context> contextProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<SchedulerConfig> configProvider;
    private final Provider<Clock> clockProvider;

    public EventStoreFactory(Provider<Context> contextProvider, Provider<EventStore> eventStoreProvider, Provider<SchedulerConfig> configProvider, Provider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }


    public static EventStoreFactory create(Provider<Context> contextProvider, Provider<EventStore> eventStoreProvider, Provider<SchedulerConfig> configProvider, Provider<Clock> clockProvider) {
        return new EventStoreFactory(contextProvider, eventStoreProvider, configProvider, clockProvider);
    }


    @Override
    public WorkScheduler get() {
        // Every provider is queried on each call, and the module builds a new scheduler object
        // each time.
        return newInstance(contextProvider.get(), eventStoreProvider.get(), configProvider.get(), clockProvider.get());
    }

    /**
     * A static entry point that takes ready values. get delegates to it once the providers are
     * resolved.
     */
    public static WorkScheduler newInstance(Context context, EventStore eventStore, SchedulerConfig destination, Clock clock) {
        return Preconditions.checkNotNull(
                EventStoreModule.workScheduler(context, eventStore, destination, clock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
