package app.scheduling;

import inject.Provider;

import di.Factory;
import di.Preconditions;

import jobscheduling.Destination;

import time.Clock;

public final class DestinationFactory implements Factory<Destination> {

    private final Provider<Clock> clockProvider;

    public DestinationFactory(Provider<Clock> clockProvider) {
        this.clockProvider = clockProvider;
    }

    /**
     * A null result from the module is rejected with this message instead of being returned.
     */
    public static Destination provideDestination(Clock clock) {
        return Preconditions.checkNotNull(DestinationModule.provideDestination(clock),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DestinationFactory create(Provider<Clock> clockProvider) {
        return new DestinationFactory(clockProvider);
    }

    @Override
    public Destination get() {
        // The clock is fetched and a new Destination is built on every call.
        return provideDestination(clockProvider.get());
    }
}
