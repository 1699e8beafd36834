/*
 * Runs as an Android service that periodically fetches the ads configuration from the web service,
 * stores it in shared preferences and starts or restarts the ad-type managers with it. A repeating
 * alarm broadcasts GET_CONFIGURATION, and the receiver runs the shared Tasks queue while a network
 * is up. The configuration fetch is posted to that queue, first GET_CONFIGURATION_ON_STARTUP_DELAY
 * after creation and then again after each result. Fetches run in an AsyncTask whose onPostExecute
 * chooses between the new configuration, the saved one, or neither. Most state lives in static
 * fields shared across service instances and guarded by the inited flag.
 */
package com.MelveVel.AndroidAdsService.Client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;

import com.MelveVel.AdsService.Configuration;
import com.MelveVel.AndroidAdsService.Client.AdTypes.AdTypeManager;
import com.MelveVel.AndroidAdsService.Client.AdTypes.OwnPushAds;
import com.MelveVel.AndroidAdsService.Client.Tasks.Tasks;
import com.MelveVel.util.Log;
import com.thoughtworks.xstream.XStream;

import java.util.Date;

public class AdsService extends Service {
    /**
     * The receiver's filter is built from this array, so any action added here is also delivered
     * to it.
     */
    private static final String[] BROADCAST_ACTIONS = { "GET_CONFIGURATION" };
    private static final String BROADCAST_ACTION_GET_CONFIGURATION = BROADCAST_ACTIONS[0];

    private static final int ALARM_WORK_PERIOD = 10*60*1000; // work period for alarm service, ms
    private static final int GET_CONFIGURATION_PERIOD = 24*60*60*1000; // period to get configuration from server, ms
    private static final int GET_CONFIGURATION_RETRY_DELAY = 60*60*1000; // delay before retry to get configuration from server in case of any errors, ms
    private static final int GET_CONFIGURATION_ON_STARTUP_DELAY = 3*60*1000; // delay on startup before first try to get configuration from server, ms


    private static final String SHARED_PREFERENCES_NAME = "aservice.prefs";
    private static final String SP_KEY__CONFIGURATION = "configuration";

    private static Configuration configuration;

    private static AdsWebService webService;
    private static XStream xstream;

    private static PendingIntent pendingIntent;

    private EServiceState currentState = EServiceState.STOPPED;


    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * True only when there is an active network that reports itself both connected and available.
     */
    private static boolean isConnectedToInternet( Context cntx ) {
        ConnectivityManager conMgr = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = conMgr.getActiveNetworkInfo();
        if (i == null) {
          return false;
        }
        if (!i.isConnected()) {
          return false;
        }
        if (!i.isAvailable()) {
          return false;
        }
        return true;
    }

    /**
     * Static, so the same instance is registered in onCreate and unregistered in onDestroy. When
     * offline, onReceive only logs, so tasks are not run on that broadcast.
     */
    private static final BroadcastReceiver broadcastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isConnectedToInternet(context)) {
                getTasks().run();
            } else {
                Log.i("ASERVIEC", "NO IC - wait");
            }
        }
    };
    private static AlarmManager alarmManager;

    private static Tasks tasks;
    /**
     * Process-wide guard: a second onCreate while this is true skips all setup, so the receiver
     * and alarm are registered once. onDestroy clears it.
     */
    private static boolean inited = false;

    @Override
	public void onCreate() {
		super.onCreate();

		Log.i("ASERVICE", " ==== onCreate");

		if (!inited) {

            inited = true;

            // An empty application key is passed here. Because API caches the web service,
            // whichever key reached it first is the one in use.
            setWebService(API.getAdsWebService(getApplicationContext(), ""));
            setXstream(getWebService().getXstream());

            IntentFilter intentFilter = new IntentFilter();
            for (String action : BROADCAST_ACTIONS) {
                intentFilter.addAction(action);
            }

            registerReceiver(broadcastReciever, intentFilter);

            setAlarmManager((AlarmManager) getSystemService(ALARM_SERVICE));

            Intent i = new Intent(BROADCAST_ACTION_GET_CONFIGURATION);
            // FLAG_CANCEL_CURRENT cancels any matching existing PendingIntent and creates a new
            // one, which onDestroy later cancels together with the alarm.
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
            // The first broadcast is due at once, then roughly every ALARM_WORK_PERIOD. Inexact
            // RTC alarms may be batched and do not wake a sleeping device.
            getAlarmManager().setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), ALARM_WORK_PERIOD, pendingIntent);

            // Tasks must exist before the managers, which receive it, and before the fetch is
            // scheduled into it below.
            setTasks(new Tasks());
            setAdTypeManagers(new AdTypeManager[] {
                    new OwnPushAds(getTasks(), getWebService(), this)
            });



            sheduleGetConfigurationTask(System.currentTimeMillis() + GET_CONFIGURATION_ON_STARTUP_DELAY);

		} else {
            Log.i("ASERVICE", " ==== OnCreate => ALREADY WORKING");
        }
	}


    /**
     * Called only after a non-null configuration has been set, so each manager receives the
     * current one before it starts.
     */
    private void start() {
        Log.i("ASERVICE", " ==== START");
        for (AdTypeManager adTypeManager : getAdTypeManagers()) {
            adTypeManager.setConfiguration(getConfiguration());
            adTypeManager.start();
        }
        setCurrentState(EServiceState.STARTED);
    }

    private void stop() {
        Log.i("ASERVICE", " ==== STOP");
        for (AdTypeManager adTypeManager : getAdTypeManagers()) {
            adTypeManager.stop();
        }
        setCurrentState(EServiceState.STOPPED);
    }

    private void restart() {
        stop();
        start();
    }



    @Override
	public void onDestroy() {
		super.onDestroy();

		Log.i("ASERVICE", " ==== onDestroy");

        unregisterReceiver(broadcastReciever);
        // Cancelling with the same PendingIntent stops the repeating broadcasts set up in
        // onCreate.
        getAlarmManager().cancel(pendingIntent);
        stop();
        // Interrupts an in-flight fetch. A cancelled AsyncTask skips onPostExecute, so it neither
        // restarts the managers nor schedules another fetch.
        if (getGetConfigurationTask() != null) {
            getGetConfigurationTask().cancel(true);
        }
        // Cleared so that a later onCreate performs the full setup again.
        inited = false;
	}





    /* alarmManager */
    protected AlarmManager getAlarmManager() {
        return alarmManager;
    }
    protected void setAlarmManager(AlarmManager alarmManager) {
        this.alarmManager = alarmManager;
    }



    /* tasks */
    public static Tasks getTasks() {
        return tasks;
    }
    public void setTasks(Tasks tasks) {
        this.tasks = tasks;
    }



    /* AdTypeManagers */
    private static AdTypeManager[] adTypeManagers;
    protected AdTypeManager[] getAdTypeManagers() {
        return adTypeManagers;
    }
    protected void setAdTypeManagers(AdTypeManager[] adTypeManagers) {
        this.adTypeManagers = adTypeManagers;
    }




    /* configuration */
    private SharedPreferences getSharedPreferences() {
        return getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
    /**
     * Writes the current configuration as XML under SP_KEY__CONFIGURATION, and commit writes
     * synchronously. Nothing is written while the configuration is null.
     */
    private void saveConfiguration() {
        Configuration configuration = getConfiguration();
        if (configuration != null) {
            getSharedPreferences().edit().putString(SP_KEY__CONFIGURATION, getXstream().toXML(configuration)).commit();
        }
    }
    /**
     * Any exception from reading or parsing is printed and yields null, which callers treat as
     * having no saved configuration.
     */
    private Configuration getSavedConfiguration() {
        Configuration c = null;
        try {
            c = (Configuration) getXstream().fromXML(getSharedPreferences().getString(SP_KEY__CONFIGURATION, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }


    protected Configuration getConfiguration() {
        return configuration;
    }
    protected void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    protected EServiceState getCurrentState() {
        return currentState;
    }
    protected void setCurrentState(EServiceState currentState) {
        this.currentState = currentState;
    }

    protected AdsWebService getWebService() {
        return webService;
    }
    protected void setWebService(AdsWebService webService) {
        this.webService = webService;
    }

    protected XStream getXstream() {
        return xstream;
    }
    protected void setXstream(XStream xstream) {
        this.xstream = xstream;
    }



    /** getConfigurationTask */
    private static GetConfigurationTask getConfigurationTask;
    protected GetConfigurationTask getGetConfigurationTask() {
        return getConfigurationTask;
    }

    protected void setGetConfigurationTask(GetConfigurationTask getConfiguration) {
        this.getConfigurationTask = getConfiguration;
    }

    /**
     * at is an absolute wall-clock time in milliseconds, and the entry is queued under the name
     * GetConfiguration.
     */
    protected void sheduleGetConfigurationTask(long at) {
        Log.i("ASERVICE", "----POST GET CONFIGURATION AT: " + new Date(at).toLocaleString());
        getTasks().add("GetConfiguration", at, getConfigurationRunnable);
    }

    /**
     * Cancels any previous fetch before starting a new one, so a stale fetch cannot deliver its
     * result after a newer one has started.
     */
    protected final Runnable getConfigurationRunnable = new Runnable() {
        @Override
        public void run() {
            GetConfigurationTask getConfigurationTask_old = getGetConfigurationTask();
            if (getConfigurationTask_old != null) {
                getConfigurationTask_old.cancel(true);
            }
            GetConfigurationTask getConfigurationTask_new = new GetConfigurationTask();
            setGetConfigurationTask(getConfigurationTask_new);
            getConfigurationTask_new.execute();
        }
    };

    protected class GetConfigurationTask extends AsyncTask<Object,Object,Configuration> {
        /**
         * Runs off the main thread. Any exception, such as a network or response error, becomes a
         * null result, which onPostExecute handles as a failure.
         */
        @Override
        protected Configuration doInBackground(Object... params) {
            Log.i("ASERVICE", "----GET CONFIGURATION TASK");
            Configuration conf = null;
            try {
                conf = getWebService().getConfiguration();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return conf;
        }

        /**
         * Handles three outcomes: unchanged, changed or failed. Example: on the first fetch after
         * startup the state is STOPPED, so an unchanged result still restarts the managers, while
         * a daily refresh that returns the same configuration restarts nothing. A changed or first
         * configuration is saved and always restarts the managers. Success schedules the next
         * fetch GET_CONFIGURATION_PERIOD later; failure schedules it GET_CONFIGURATION_RETRY_DELAY
         * later.
         */
        @Override
        protected void onPostExecute(Configuration configuration) {
            if (configuration != null) { // success
                Log.i("ASERVICE", "----GET CONFIGURATION == SUCCESS");
                Configuration savedConfiguration = getSavedConfiguration();
                if (savedConfiguration != null && configuration.isEqualTo(savedConfiguration)) {
                    // NOT CHANGED - GOOD
                    Log.i("ASERVICE", "SAVED CONF EXISTS AND IS THE SAME");
                    // The saved instance is used instead of the fresh one, since the two compare
                    // equal field by field.
                    setConfiguration(savedConfiguration);
                    if (getCurrentState() != EServiceState.STARTED) {
                        restart();
                    }
                } else {
                    // CHANGED OR FIRST RUN - USE IT
                    Log.i("ASERVICE", "SAVED CONFIGURATION NOT EXISTS OR NOT EQUALS NEW");
                    setConfiguration(configuration);
                    saveConfiguration();
                    restart();
                }
                // next getConfigurationTask after specified period
                sheduleGetConfigurationTask(System.currentTimeMillis() + GET_CONFIGURATION_PERIOD);
            } else { // failure
                Log.i("ASERVICE", "----GET CONFIGURATION == FAILED");
                Configuration savedConfiguration = getSavedConfiguration();
                // On failure, any saved configuration is applied and the managers are restarted
                // even if already running. With nothing saved, the service stays as it was.
                if (savedConfiguration != null) {
                    // ANY SAVED CONFIGURATION - USE IT
                    Log.i("ASERVICE", "SAVED CONF EXISTS -> restart");
                    setConfiguration(savedConfiguration);
                    restart();
                }
                // retry after specified period
                sheduleGetConfigurationTask(System.currentTimeMillis() + GET_CONFIGURATION_RETRY_DELAY);
            }
        }
    };


    /* SERVICE STATE */
    private enum EServiceState{ STOPPED, STARTED }

}
