package app.scheduling;

import android.content.Context;

import inject.Provider;

import di.Factory;
import di.Preconditions;

import jobscheduling.Destination;
import jobscheduling.EventScheduler;

import persistence.EventStore;

import time.Clock;

/**
 * Builds the EventScheduler. configProvider supplies the EventStore passed on to it.
 */
public final class EventStoreFactory implements Factory<EventScheduler> {
    private final Provider<Context> contextProvider;
    private final Provider<EventStore> configProvider;
    private final Provider<Destination> destinationProvider;
    private final Provider<Clock> clockProvider;

    public EventStoreFactory(Provider<Context> contextProvider, Provider<EventStore> configProvider, Provider<Destination> destinationProvider, Provider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.destinationProvider = destinationProvider;
        this.clockProvider = clockProvider;
    }


    public static EventStoreFactory create(Provider<Context> contextProvider, Provider<EventStore> configProvider, Provider<Destination> destinationProvider, Provider<Clock> clockProvider) {
        return new EventStoreFactory(contextProvider, configProvider, destinationProvider, clockProvider);
    }


    @Override
    public EventScheduler get() {
        // All four providers are resolved on every call, including the clock, which only the
        // pre-Lollipop branch uses.
        return newInstance(contextProvider.get(), configProvider.get(), destinationProvider.get(), clockProvider.get());
    }

    /**
     * A null scheduler from the module causes an exception instead of being returned.
     */
    public static EventScheduler newInstance(Context context, EventStore eventStore, Destination destination, Clock clock) {
        return Preconditions.checkNotNull(
                EventStoreModule.provideEventStore(context, eventStore, destination, clock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
