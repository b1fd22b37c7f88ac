/*
 * LocalClient returns an id from the "app_set_id" preferences as an already completed Job. The
 * first time, it creates a random UUID and saves it, so every later call returns the same id.
 */
package appset;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import task.Job;
import taskutil.TaskResults;

/** Fetches the app set id; the fallback client gives the app's own id, made once and kept. */
public final class AppSetIdFetcher {
    public final LocalClient fallbackClient;

    public AppSetIdFetcher(Context context) {
        this.fallbackClient = new LocalClient(context.getSharedPreferences("app_set_id", Context.MODE_PRIVATE));
    }

    public static final class LocalClient {
        private final SharedPreferences preferences;

        LocalClient(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * synchronized, so two first calls on the same client cannot each create and return a
         * different id.
         */
        public synchronized Job requestAppSetId() {
            String id = preferences.getString("app_set_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // apply saves in the background, but later reads of the same preferences see the
                // id at once.
                preferences.edit().putString("app_set_id", id).apply();
            }
            return TaskResults.forSuccess(id);
        }
    }
}
