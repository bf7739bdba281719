/*
 * A factory that yields the scheduler configuration. get passes a Clock from its provider to
 * DestinationModule, which returns the library's default SchedulerConfig for that clock.
 */
package app.scheduling;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.time.Clock;

public final class DestinationFactory implements Factory<SchedulerConfig> {

    private final Provider<Clock> clockProvider;

    public DestinationFactory(Provider<Clock> clockProvider) {
        this.clockProvider = clockProvider;
    }

    public static SchedulerConfig provideDestination(Clock clock) {
        // A null from the module raises an error with this message instead of being returned.
        return Preconditions.checkNotNull(DestinationModule.provideDestination(clock),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DestinationFactory create(Provider<Clock> clockProvider) {
        return new DestinationFactory(clockProvider);
    }

    @Override
    public SchedulerConfig get() {
        // The clock is fetched and a new SchedulerConfig is built on every call.
        return provideDestination(clockProvider.get());
    }
}
