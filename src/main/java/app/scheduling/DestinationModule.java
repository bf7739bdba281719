/*
 * Supplies the default SchedulerConfig built around the given clock.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.time.Clock;

public abstract class DestinationModule {
    static SchedulerConfig provideDestination(Clock clock) {
        return SchedulerConfig.getDefault(clock);
    }
}
