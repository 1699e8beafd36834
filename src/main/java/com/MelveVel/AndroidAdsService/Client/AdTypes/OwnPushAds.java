/*
 * Schedules own push ads across the day and shows them as notifications. start posts the planning
 * runnable one second ahead. Planning spreads the ads still due today at random times inside the
 * configured hour window, then posts itself again after the configured number of days. Each ad
 * runnable fetches an ad in the background, excluding the ids already in history, and shows it. A
 * history of at most ten shown ids with timestamps, kept in SharedPreferences, feeds both the
 * daily count and the exclusion list.
 */
package com.MelveVel.AndroidAdsService.Client.AdTypes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.MelveVel.AdsService.Ad;
import com.MelveVel.AdsService.Configuration;
import com.MelveVel.AndroidAdsService.Client.AdsPushNatifications;
import com.MelveVel.AndroidAdsService.Client.AdsWebService;
import com.MelveVel.AndroidAdsService.Client.Tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OwnPushAds extends AdTypeManager{
	
	private History history;
	private AdsWebService webService;	
	private AdsPushNatifications adsPushNotofications;	
	private GetAndDisplayOwnPushAdTask getAndDisplayOwnPushAdTask;
	
	
	/**
	 * Creates a new AsyncTask on each run, because an AsyncTask instance can be executed only
	 * once.
	 */
	private	final Runnable getAndDsiplayOwnPushAdRunnable = new Runnable() {	
		@Override
		public void run() {			
			Log.i("ASERVICE", "----GET AND DISPLAY OWN PUSH AD");	
			GetAndDisplayOwnPushAdTask task = new GetAndDisplayOwnPushAdTask();
			setGetAndDisplayOwnPushAdTask(task);			
			task.execute();			
		}
	};
	
	/**
	 * Uses local time through the Date setters. timeFrom is the later of today's start hour and
	 * now, so ads are not placed in time that has already passed. For example, with a 10 to 20
	 * window at 15:30, the interval is 4.5 hours.
	 */
	private final Runnable planOwnPushAdsOnDayRunnable = new Runnable() {		
		
		@Override
		public void run() {
			Log.i("ASERVICE", "----PLAN OWN PUSH ADS");
			Configuration configuration = getConfiguration();
			
			final Date 
				nowDate = new Date(),
				date = new Date();
			
			
			// Формируем время начала показа
			date.setHours(configuration.getOwnPushAdsConfiguration().getShowAdsHourFrom());
			date.setMinutes(0);
			
			// Время на день
			long timeFrom = Math.max(
					date.getTime(), 
					nowDate.getTime()
			);
			
			date.setHours(configuration.getOwnPushAdsConfiguration().getShowAdsHourTo());
			long timeTo = date.getTime();			
			
		
			// Если время не валидное в плане вычисления случайного интервала, то вообще ничего не делаем
			if(timeTo > timeFrom) {			
				long interval = Math.abs(timeTo - timeFrom);
				
				int 
					todayShown = history.countTodayRecords(),
					allToSHow = configuration.getOwnPushAdsConfiguration().getAdsPerDay();
				
				
				Log.i("APUSH", "TODAY ADS SHOWN: "+todayShown+"  ALL TO SHOW: "+allToSHow);
				
				// Постим нужное количество запросов на рекламу 
				for(int i=0; i < (allToSHow - todayShown); i++ ) {
					// Random offset in the range [0, interval), so every post falls inside the
					// window.
					long postTime = timeFrom + (
							(long)(Math.random()*interval)
					); 
					
					sheduleGetAndDsiplayOwnPushAd(postTime);
				}
			}
			
			// Постим запрос на перепринимание расписания на день
			Calendar cal = Calendar.getInstance();
			// Replans at the start hour plus one minute, on today's date moved forward by the
			// periodicity in days. For example, a periodicity of 1 gives tomorrow at 10:01.
			cal.set(
					nowDate.getYear()+1900, 
					nowDate.getMonth(), 
					nowDate.getDate(), 
					configuration.getOwnPushAdsConfiguration().getShowAdsHourFrom(), 
					1
			);
			
			cal.add(Calendar.DATE, configuration.getOwnPushAdsConfiguration().getPerediocity());		
			
			shedulePlanOwnPushAdsOnDay(cal.getTimeInMillis());			
		}
	};
	
	/**
	 * Все константные Runnable, которые используюся а планировщике 
	 */
	private final Runnable[] usedRunnables ={
			getAndDsiplayOwnPushAdRunnable,
			planOwnPushAdsOnDayRunnable
	};

	
	/**
	 * history is created here, but it loads from preferences only on first use.
	 */
	public OwnPushAds(Tasks tasks, AdsWebService adsWS, Context context) {
		super(tasks, context);
						
		this.setWebService(adsWS);
		this.setAdsPushNotofications(new AdsPushNatifications(getContext()));
		history = new History();
	}

	/**
	 * Throws if setConfiguration was not called. Plans only when own ads and own push ads are both
	 * enabled and adsPerDay is nonzero.
	 */
	@Override
	public void start() {
		if(this.getConfiguration() == null) {
			throw new IllegalArgumentException("Config is NULL");
		}
		
		if(
				this.getConfiguration().isOwnAdsEnabled() && 
				this.getConfiguration().isOwnPushAdsEnabled() && 
				this.getConfiguration().getOwnPushAdsConfiguration().getAdsPerDay() != 0
		) {		

			// Запускаем через секунду
			this.shedulePlanOwnPushAdsOnDay(System.currentTimeMillis()+1000);    		
		}
	}

	/**
	 * Passes the same final runnable instances that were given to add, which is what lets these
	 * scheduled entries be matched.
	 */
	@Override
	public void stop() {
		for(Runnable r: usedRunnables) {
			this.getTasks().clear(r);
		}
	}
	
	protected AdsWebService getWebService() {
		return webService;
	}

	protected void setWebService(AdsWebService webService) {
		this.webService = webService;
	}
	
	protected AdsPushNatifications getAdsPushNotofications() {
		return adsPushNotofications;
	}

	protected void setAdsPushNotofications(AdsPushNatifications adsPushNotofications) {
		this.adsPushNotofications = adsPushNotofications;
	}

	
	protected void shedulePlanOwnPushAdsOnDay(long when) {
		Log.i("ASERVICE", "----POST OWN PUSHES PLANNING ON DAY AT: "+(new Date(when)).toLocaleString());
		this.getTasks().add("PlanOwnPushAds", when, planOwnPushAdsOnDayRunnable);
	}
	
	protected void sheduleGetAndDsiplayOwnPushAd(long when) {
		Log.i("ASERVICE", "----POST GET AND DISPLAY OWN PUSH AD AT: "+(new Date(when)).toLocaleString());
		this.getTasks().add("GetAndDsiplayOwnPushAd", when, getAndDsiplayOwnPushAdRunnable);
	}
	
	protected GetAndDisplayOwnPushAdTask getGetAndDisplayOwnPushAdTask() {
		return getAndDisplayOwnPushAdTask;
	}

	protected void setGetAndDisplayOwnPushAdTask(
			GetAndDisplayOwnPushAdTask getAndDisplayOwnPushAdTask) {
		this.getAndDisplayOwnPushAdTask = getAndDisplayOwnPushAdTask;
	}



	
	/**
	 * Any exception during the fetch becomes null, so nothing is shown and history is left
	 * unchanged.
	 */
	protected class GetAndDisplayOwnPushAdTask extends AsyncTask<Object, Object, Ad> {
		
		@Override
		protected Ad doInBackground(Object... params) {
			Log.i("ASERVICE", "----GET AND DISPLAY OWN PSUH AD TASK");
			Ad result;
			try{
				result = getWebService().getOwnPushAd(
						history.getIds()
				);				
			}
			catch(Exception e) {
				e.printStackTrace();
				result = null;
			}
			
			return result;
		}		
		
		@Override
		protected void onPostExecute(Ad ad) {
			if(ad != null) {
				getAdsPushNotofications().showNotificationAd(ad);
				// Recording the id after showing the ad excludes it from later requests and counts
				// it toward today's total.
				history.add(ad.getId());
			}
		}		
	}
	
	/**
	 * Stores the history as a list, serialized as "id:when;" entries under a single preferences
	 * key.
	 */
	private class History {
		private static final String SHARED_PREFERNCES_NAME = "ownpa.history";
		private static final String SPKEY_HISTORY = "history";
		private static final int MAX_HISTORY_LENGTH = 10; 
		
		private List<HistoryRecord> history;	
		
		private SharedPreferences getSharedPreferences() {
			return getContext().getSharedPreferences(SHARED_PREFERNCES_NAME, Context.MODE_PRIVATE);
		}
		
		
		
		/**
		 * Assigns the list before load, because load calls getHistory and would otherwise recurse.
		 */
		public List<HistoryRecord> getHistory() {
			if(this.history == null) {
				this.history = new ArrayList<HistoryRecord>();				
				this.load();				
			}
			return history;			
		}
		
		public void add(int id) {
			this.getHistory().add(
					new HistoryRecord(
							id, 
							System.currentTimeMillis()
					)
			);
			
			// Drops the oldest record once there are more than ten, so countTodayRecords can never
			// exceed ten.
			if(this.getHistory().size() > MAX_HISTORY_LENGTH) {
				this.getHistory().remove(0);
			}
			
			this.save();
		}
		
		/**
		 * Возвращает колчиство записей в истории произоший сегодня, нужно для того чтобы понимать - сколько реклам уже 
		 * было показано сегодня и вычислять зависимо от этого сколько реклам нужно показать дальше. 
		 */
		public int countTodayRecords() {
			// Counts records strictly after today's midnight plus one second.
			final Calendar cal = Calendar.getInstance();			
				
			
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 1);
			
			long timeFrom = cal.getTimeInMillis();		
			
			Log.i("AWPUSH", "COUNT IDS AFTER: "+timeFrom);			
			
			int result = 0;			
			for(HistoryRecord rec: this.getHistory()) {				
				if(rec.when > timeFrom) {					
					result++;					
				}
			}
			
			
			
			return result;			
		}
		
		/**
		 * Возвращает список исслользованных id
		 */
		public int[] getIds() {
			// Ids are returned in insertion order, oldest first.
			int[] result = new int[this.getHistory().size()];
			
			for(int i=0; i<result.length; i++) {
				result[i] = this.getHistory().get(i).id; 
			}
			
			return result;
		}		
		
		private  void save() {				
			String save = this.historyToString();
			Log.i("AWPUSH", "HISTORY SAVE: "+save);
			
			// commit writes synchronously, on whichever thread called add.
			this.getSharedPreferences().edit().putString(SPKEY_HISTORY, save).commit();	
		}
		
		private void load() {
			// Entries that are not in two-part form are skipped. A malformed number throws
			// NumberFormatException.
			String save = this.getSharedPreferences().getString(SPKEY_HISTORY, "");	
			Log.i("AWPUSH", "HISTORY LOAD: "+save);
						
			for(String s: save.split(";")) {
				String[] split = s.split(":");
				
				if(split.length == 2) {
					this.getHistory().add(
							new HistoryRecord(
									Integer.parseInt(split[0]), 
									Long.parseLong(split[1])
							)
					);
				}
			}				
		}
		
		/**
		 * For example, id 7 at time 1000 followed by id 9 at time 2000 gives "7:1000;9:2000;".
		 */
		private String historyToString() {
			StringBuilder result = new StringBuilder();
			
			for(HistoryRecord rec: this.getHistory()) {
				result.append(rec.id)
					.append(":")
					.append(rec.when)
					.append(";");
			}				
			
			return result.toString();
		}
	}

	/**
	 * when holds System.currentTimeMillis() taken when the ad was shown.
	 */
	private class HistoryRecord {
		public int id;
		public long when;
		
		public HistoryRecord(int id, long when) {
			this.id = id;
			this.when = when;
		}
	}

}
