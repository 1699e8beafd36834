package com.MelveVel.AndroidAdsService.Client;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.MelveVel.AdsService.Ad;
import com.MelveVel.AdsService.MoreAppsAds;
import com.MelveVel.util.Log;

import java.io.InputStream;

/**
 * Vertical list with one button per Ad. The data is loaded once, on a background task, after the
 * view is first attached.
 */
public class MoreAppsAdsView extends LinearLayout {
	
	/**
	 * Время для которого кешируются данные
	 */
	private static final int CACHE_LIFE_TIME = 24*60*60*1000;	
	
	/**
	 * Ключ для получения кеша в CacheProvider
	 */
	private static final String CACHE_KEY = "moreAppsAdsView.ads";
	
	/**
	 * Tag для логирования, классы приложения логируют все под одним тагом, 
	 * для того чтобы можно было их все отфильтровать в logcat, 
	 * но при этом указать откуда именно идет сообщение, можно указать этот тэг
	 */
	private static final String TAG = "MoreAppsAdsView";
	
	/**
	 * Задача которая получает данные о доп приложениях
	 */
	private GetMoreAppsAdsTask getMoreAppsAdsTask;
		
	/**
	 * Флаг того, был получен и загружен список доп рекламных кнопок или нет
	 */
	private boolean inited = false;
			
	/**
	 * Обработчик нажатий на кнопки дополнительных приложений
	 */
	private final View.OnClickListener onButtonClickListener = new View.OnClickListener() {		
		public void onClick(View v) {
			// The tag is the Ad set in applyAds, and every button using this listener carries one.
			Ad ad = (Ad) v.getTag();
			
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));				
			getContext().startActivity(marketIntent);				
		}
	};
			
	public MoreAppsAdsView(Context context) {
		super(context);
		this.initGui();
	}
	
	public MoreAppsAdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initGui();
	}
	
	/**
	 * Vertical orientation gives each ad button its own row.
	 */
	protected void initGui() {
		this.setOrientation(VERTICAL);		
	}
	

	/**
	 * Запуск инициализации
	 */
	protected void init() {
		this.getMoreAppsAdsTask = new GetMoreAppsAdsTask();
		this.getMoreAppsAdsTask.execute();
	}
	
	/**
	 * Убиваем получение данных если View закрывается
	 */
	@Override
	public void onDetachedFromWindow() {
		// A cancelled AsyncTask does not run onPostExecute, so no buttons are added to a detached
		// view.
		if (this.getMoreAppsAdsTask != null) {
			this.getMoreAppsAdsTask.cancel(true);
		}		
		
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// inited becomes true only after buttons were added, so a load that was cancelled or
		// returned null is retried on the next attach.
		if (!this.inited) {
			this.init();
		}
	}
	
	/**
	 * Наполняем View кнопками дополнительных приложений
	 */
	protected void applyAds(MoreAppsAds ads) {		
		
		LayoutInflater li = LayoutInflater.from(this.getContext());
		for(Ad ad: ads.getButtons()) {	
							
			// Inflated without a parent; the layout params are supplied by addView below.
			Button button = (Button) li.inflate(R.layout.more_apps_ads__button, null);			
			button.setText(ad.getTitle());
			button.setTag(ad);
			button.setOnClickListener(onButtonClickListener);
			
			this.addView(button, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		}
	}
	
	private class GetMoreAppsAdsTask extends AsyncTask<Object, Object, MoreAppsAds> {
		
		/**
		 * Метод который может выполняться в фоновом потоке, здесь данные получаются из кеша или сервера
		 */
		@Override
		protected MoreAppsAds doInBackground(Object... params) {
					
			MoreAppsAds result;
			
			
			// Пытаемся получить данные из кеша
			try {
				// Any exception while reading or parsing the cached XML falls through to the
				// server, and from there to the bundled default file.
				Log.i(MoreAppsAdsView.TAG, "TRY GET CACHE");
				result = (MoreAppsAds) API.getXStream().fromXML(
						API.getCacheProvider(getContext()).get(CACHE_KEY, null)
				);
			}		
			catch(Exception cacheException) {			
				// Пытаемся получить данные с сервера
				try {
					Log.i(MoreAppsAdsView.TAG, "TRY GET FROM SERVER");
					AdsWebService ws = API.getAdsWebService(getContext(), null);
					// Only a server result is cached, and it expires at now plus CACHE_LIFE_TIME.
					// The default file is never cached, so the next load asks the server again.
					result = ws.getMoreAppsAds();
					
					// Сохраняем в кеш
					API.getCacheProvider(getContext()).set(
							CACHE_KEY, 
							API.getXStream().toXML(result), 
							System.currentTimeMillis()+CACHE_LIFE_TIME
					);										
				}
				catch(Exception serverException) {
					// Данные так и не были получены, берем из дефалтового XML файла, он должен быть всегда
					try {
						Log.i(MoreAppsAdsView.TAG, "GET DEFAULT");
						InputStream defaultAds = getContext().getResources().openRawResource(R.raw.more_apps_ads_default);
						try {
							result = (MoreAppsAds) API.getXStream().fromXML(defaultAds);
						} finally {
							defaultAds.close();
						}
						
						
					}
					catch(Exception e) {
						// Этого не должно случиться, потому что файл всегда есть,
						//  если он будет некорректным упадет при разработке
						Log.i(MoreAppsAdsView.TAG, "WTF oO");
						// With a null result, onPostExecute adds nothing and leaves inited false.
						result = null;
					}
				}
			}
		
			return result;
		}
		
		/**
		 * Метод вызывается после загрузки и гуи, здесь заполняются кнопки с дополнительными наложениями
		 */
		@Override
		protected void onPostExecute(MoreAppsAds moreAppsAds) {
			if(moreAppsAds != null) {
				MoreAppsAdsView.this.applyAds(moreAppsAds);
				MoreAppsAdsView.this.inited = true;
			}
		}
	}

}
