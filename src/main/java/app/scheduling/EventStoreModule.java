package app.scheduling;

import android.content.Context;
import android.os.Build;

import jobscheduling.CompatEventStore;
import jobscheduling.Destination;
import jobscheduling.EventScheduler;
import jobscheduling.SqliteEventStore;

import persistence.EventStore;

import time.Clock;

public abstract class EventStoreModule {

    /**
     * Returns an EventScheduler. API 21 (Lollipop) and above gets SqliteEventStore. Older devices
     * get CompatEventStore, the only one that takes the clock.
     */
    static EventScheduler provideEventStore(
            Context context, EventStore eventStore, Destination destination , Clock clock) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new SqliteEventStore(context, eventStore, destination);
        } else {
            return new CompatEventStore(context, eventStore,clock, destination);
        }
    }

}
