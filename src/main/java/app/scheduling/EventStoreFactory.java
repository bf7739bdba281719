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
 * Builds the WorkScheduler. configProvider supplies the EventStore passed on to it.
 */
public final class EventStoreFactory implements Factory<WorkScheduler> {
    private final Provider<Context> contextProvider;
    private final Provider<EventStore> configProvider;
    private final Provider<SchedulerConfig> destinationProvider;
    private final Provider<Clock> clockProvider;

    public EventStoreFactory(Provider<Context> contextProvider, Provider<EventStore> configProvider, Provider<SchedulerConfig> destinationProvider, Provider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.destinationProvider = destinationProvider;
        this.clockProvider = clockProvider;
    }


    public static EventStoreFactory create(Provider<Context> contextProvider, Provider<EventStore> configProvider, Provider<SchedulerConfig> destinationProvider, Provider<Clock> clockProvider) {
        return new EventStoreFactory(contextProvider, configProvider, destinationProvider, clockProvider);
    }


    @Override
    public WorkScheduler get() {
        // All four providers are resolved on every call, including the clock, which only the
        // pre-Lollipop branch uses.
        return newInstance(contextProvider.get(), configProvider.get(), destinationProvider.get(), clockProvider.get());
    }

    /**
     * A null scheduler from the module causes an exception instead of being returned.
     */
    public static WorkScheduler newInstance(Context context, EventStore eventStore, SchedulerConfig destination, Clock clock) {
        return Preconditions.checkNotNull(
                EventStoreModule.provideEventStore(context, eventStore, destination, clock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
