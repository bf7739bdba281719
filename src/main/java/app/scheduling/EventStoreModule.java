/*
 * Picks how event uploads are scheduled, based on the Android version of the running device.
 */
package app.scheduling;

import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.time.Clock;

public abstract class EventStoreModule {

    /**
     * Returns a WorkScheduler. API 21 (Lollipop) and above gets JobInfoScheduler. Older devices
     * get AlarmManagerScheduler, the only one that takes the clock.
     */
    static WorkScheduler workScheduler(
            Context context, EventStore eventStore, SchedulerConfig destination , Clock clock) {
        // SDK_INT is the level of the device at run time, so the same build can pick different
        // schedulers on different devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new JobInfoScheduler(context, eventStore, destination);
        } else {
            // The argument order differs from JobInfoScheduler: the clock comes before the config.
            return new AlarmManagerScheduler(context, eventStore,clock, destination);
        }
    }

}
