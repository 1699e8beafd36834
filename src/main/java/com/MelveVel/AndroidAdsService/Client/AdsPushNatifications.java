/*
 * Posts an ad as a system notification that opens the ad's link when tapped. It also resolves
 * drawable names to resource ids, with a fallback icon.
 */
package com.MelveVel.AndroidAdsService.Client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.MelveVel.AdsService.Ad;
import com.MelveVel.util.AppUtils;

public class AdsPushNatifications {


    private Context context;
    private NotificationManager notificationManager;


    public AdsPushNatifications(Context ctx) {
        this.context = ctx;
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    protected Context getContext() {
        return context;
    }

    protected NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public void showNotificationAd(Ad ad) {
        Notification pushAdNotification = new Notification();
        pushAdNotification.icon = AppUtils.getAppIcon(getContext());

        // Auto-cancel removes the notification once the user taps it.
        pushAdNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        // When the app label is found, this description is replaced by the owner template with
        // {$title} set to that label; otherwise the ad's own description is shown.
        String description = ad.getDescription();

        String own = AppUtils.getAppLabel(getContext());
        if (own != null) {
            description = getContext().getString(R.string.adsServiceClient_pushAdOwnerTmpl).replace("{$title}", own);
        }

        pushAdNotification.setLatestEventInfo(getContext(), ad.getTitle(), description, PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink())), PendingIntent.FLAG_UPDATE_CURRENT));
        // The id is a random integer from 0 to 999, so successive ads usually appear as separate
        // notifications, though two can collide and the later one then replaces the earlier.
        getNotificationManager().notify((int)(Math.random()*1000), pushAdNotification);
    }


    /**
     * Returns the star drawable when the name is null or empty, when getIdentifier gives 0 because
     * nothing matches, or when the lookup throws.
     */
    public int getIconResIdByName(String resIconName) {
        int resId = R.drawable.star;
        try {
            if (resIconName != null && resIconName.length() != 0) {
                int iconResId = getContext().getResources().getIdentifier(resIconName, "drawable", getContext().getPackageName());
                if (iconResId != 0) {
                    resId = iconResId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }
}
