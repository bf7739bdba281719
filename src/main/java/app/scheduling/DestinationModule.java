package app.scheduling;

import jobscheduling.Destination;

import time.Clock;

public abstract class DestinationModule {
    /**
     * Called through DestinationFactory, which rejects a null result.
     */
    static Destination provideDestination(Clock clock) {
        return Destination.fromClock(clock);
    }
}
