/*
 * Holds the task scheduler, configuration and Android context that an ad-type manager uses in its
 * start and stop. The constructor sets only tasks and context, so setConfiguration must be called
 * before start.
 */
package com.MelveVel.AndroidAdsService.Client.AdTypes;

import android.content.Context;

import com.MelveVel.AdsService.Configuration;
import com.MelveVel.AndroidAdsService.Client.Tasks.Tasks;

public abstract class AdTypeManager {
	
	private Tasks tasks;	
	private Configuration configuration;
	private Context context;
	
	public AdTypeManager(Tasks tasks, Context context) {
		this.setContext(context);
		this.setTasks(tasks);			
	}
	
	abstract public void start();
	abstract public void stop();
	
	public Tasks getTasks() {
		return tasks;
	}
	public void setTasks(Tasks tasks) {
		this.tasks = tasks;
	}
	public Configuration getConfiguration() {
		return configuration;
	}
	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Stops first so that scheduled work is cleared before start schedules it again.
	 */
	public void restart() {
		this.stop();
		this.start();
	}

}
