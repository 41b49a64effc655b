/*
 * Builds one process-wide analytics service over a measurement wrapper and sends each call on to
 * that wrapper. getInstance creates the instance lazily, using double-checked locking on the
 * class. For the default app it also subscribes to data-collection changes, which later write into
 * the wrapper of whichever instance is stored. Event, user-property and conditional-property calls
 * are first checked through ConnectorUtils; input that fails a check is dropped without an error
 * or a return value.
 */
package analytics2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.annotation.Size;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.z0_2;

import connector.ConnectorUtils;
import events.Subscriber;
import firebase.DataCollectionChange;
import firebase.FirebaseApp;

import measurement.AppMeasurementWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsManager implements AnalyticsService {
    /**
     * Volatile so that a thread passing the unlocked null check sees the fully built instance, not
     * one that is only partly set up.
     */
    private static volatile AnalyticsService instance;
    final AppMeasurementWrapper measurement;

    AnalyticsManager(AppMeasurementWrapper measurement) {
        Preconditions.checkNotNull(measurement);
        this.measurement = measurement;
        // The map is created and discarded; the only field set is measurement.
        new ConcurrentHashMap();
    }

    @NonNull
    @RequiresPermission(allOf = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK"})
    public static AnalyticsService getInstance(@NonNull FirebaseApp app, @NonNull Context context, @NonNull Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        // Also rejects a context whose application context is null, even though only the context
        // itself is passed on.
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized(AnalyticsManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    // Sized for the one flag that is put into it; the bundle stays empty for apps
                    // that are not the default.
                    Bundle bundle = new Bundle(1);
                    if (app.isDefaultApp()) {
                        // Keep the measurement's data collection flag in sync with later changes
                        subscriber.subscribe(DataCollectionChange.class, Runnable::run,
                                event -> {
                                    // The handler runs on the publishing thread, because
                                    // Runnable::run is used as the executor.
                                    boolean enabled = ((DataCollectionChange) event.getPayload()).enabled;
                                    // Takes the class lock, so an event published from another
                                    // thread during creation waits until instance is assigned;
                                    // checkNotNull throws if instance is still null when the
                                    // handler runs.
                                    synchronized(AnalyticsManager.class) {
                                        ((AnalyticsManager) Preconditions.checkNotNull(instance)).measurement.setDataCollectionEnabled(enabled);
                                    }
                                });
                        // Seeds the starting flag; later changes arrive through the subscription
                        // above.
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }

                    // The subscription is registered before this assignment, which is why the
                    // handler reads instance under the lock rather than capturing a reference.
                    instance = new AnalyticsManager(z0_2.r(context, null, null, null, bundle).o());
                }
            }
        }

        // Once created, the same instance is returned; the app, context and subscriber of later
        // calls are checked for null but otherwise unused.
        return instance;
    }

    @Override
    @NonNull
    @WorkerThread
    public Map<String, Object> getUserProperties(boolean includeInternal) {
        return this.measurement.getUserProperties(null, null, includeInternal);
    }

    @Override
    public void setConditionalUserProperty(@NonNull AnalyticsService.ConditionalUserProperty
                                                   property) {
        // An invalid property is ignored without any error.
        if (ConnectorUtils.isValidProperty(property)) {
            this.measurement.setConditionalUserProperty(ConnectorUtils.toBundle(property));
        }
    }

    @Override
    public void logEvent(@NonNull String origin, @NonNull String name, @NonNull Bundle params) {
        // Despite the annotation, a null bundle becomes an empty one, so the checks below always
        // receive a bundle.
        if (params == null) {
            params = new Bundle();
        }

        // All three checks must pass (origin, then name with params, then whether the event is
        // allowed for that origin) before anything is logged.
        if (ConnectorUtils.isValidOrigin(origin)) {
            if (ConnectorUtils.isValidEvent(name, params)) {
                if (ConnectorUtils.isAllowedEvent(origin, name, params)) {
                    // Runs only after every check passes, on the same bundle that is then logged.
                    ConnectorUtils.prepareParams(origin, name, params);
                    this.measurement.logEvent(origin, name, params);
                }
            }
        }
    }

    @Override
    public void clearConditionalUserProperty(@NonNull @Size(max = 24L,min = 1L) String userPropertyName, @NonNull String clearEventName, @NonNull Bundle clearEventParams) {
        // A null clear-event name skips validation; otherwise the name and params must validate or
        // the clear is skipped.
        if (clearEventName == null || ConnectorUtils.isValidEvent(clearEventName, clearEventParams)) {
            this.measurement.clearConditionalUserProperty(userPropertyName, clearEventName, clearEventParams);
        }
    }

    @Override
    @WorkerThread
    public int getMaxUserProperties(@NonNull @Size(min = 1L) String origin) {
        return this.measurement.getMaxUserProperties(origin);
    }

    @Override
    @NonNull
    @WorkerThread
    public List<AnalyticsService.ConditionalUserProperty> getConditionalUserProperties(@NonNull String origin, @NonNull @Size(max = 23L,min = 1L) String propertyNamePrefix) {
        // Each bundle becomes one property through ConnectorUtils.fromBundle, in the wrapper's
        // order; no matches give an empty list.
        List<AnalyticsService.ConditionalUserProperty> properties = new ArrayList<>();

        for (Bundle bundle : this.measurement.getConditionalUserProperties(origin, propertyNamePrefix)) {
            properties.add(ConnectorUtils.fromBundle(bundle));
        }

        return properties;
    }

    @Override
    public void setUserProperty(@NonNull String origin, @NonNull String name, @NonNull Object value) {
        // Both the origin and the origin-specific name check must pass; value is passed on without
        // any check here.
        if (ConnectorUtils.isValidOrigin(origin)) {
            if (ConnectorUtils.isValidUserProperty(origin, name)) {
                this.measurement.setUserProperty(origin, name, value);
            }
        }
    }
}
