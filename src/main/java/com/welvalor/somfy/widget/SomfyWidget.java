/*
 * Renders each home-screen widget for one lock and deletes its saved choice when the widget goes
 * away. onUpdate calls updateAppWidget, and so does the configure activity after it saves a lock
 * serial; updateAppWidget reads that serial from shared preferences, looks up the matching
 * SiteDoor and fills a RemoteViews. With a lock, the widget shows the lock's name and colour and
 * gets lock and unlock buttons that launch SplashActivity with an action and the device UID.
 * Without one, it shows a placeholder that opens SplashActivity plainly.
 */
package com.welvalor.somfy.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.appcompat.content.res.AppCompatResources;

import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.view.splash.SplashActivity;

/**
 * Implementation of App Widget functionality.
 */

public class SomfyWidget extends AppWidgetProvider {

    /**
     * Each constant serves both as the intent action and as the extra key that holds the device
     * UID, so SplashActivity can tell which button was pressed.
     */
    public static final String WIDGET_ACTION_LOCK = "WIDGET_ACTION_LOCK";
    public static final String WIDGET_ACTION_UNLOCK = "WIDGET_ACTION_UNLOCK";

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // Holds the serial saved by addWidget, or the app name when nothing is saved for this id.
        CharSequence widgetText = SomfyWidgetConfigureActivity.loadTitlePref(context, appWidgetId);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.somfy_widget);

        SiteDoor lock = SiteDoor.getLockByOSCN(widgetText.toString());

        if (lock != null) {

            // Vector drawables are native only from Lollipop, so older hosts receive them
            // pre-rendered as bitmaps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) // Lollipop
            {
                views.setImageViewResource(R.id.iconLock, R.drawable.ic_logo_lock_close);
                views.setImageViewResource(R.id.lockImage, R.drawable.ic_lock_enable);
                views.setImageViewResource(R.id.unlockImage, R.drawable.ic_unlock_enable);
            } else // Pre-Lollipop
            {
                views.setImageViewBitmap(R.id.iconLock, drawBitmapImage(context, R.drawable.ic_logo_lock_close));
                views.setImageViewBitmap(R.id.lockImage, drawBitmapImage(context, R.drawable.ic_lock_enable));
                views.setImageViewBitmap(R.id.unlockImage, drawBitmapImage(context, R.drawable.ic_unlock_enable));
            }
            views.setTextViewText(R.id.lockNameText, lock.getACTUATORNAME());
            // parseColor takes forms such as "#RRGGBB", so "#1E88E5" gives 0xFF1E88E5, and it
            // throws IllegalArgumentException on text it cannot read.
            int colorBack = Color.parseColor(lock.getColor());
            views.setInt(R.id.lockColorBackground, "setBackgroundColor", colorBack);
            // The same colour tints the header icon and fills the background.
            views.setInt(R.id.iconLock, "setColorFilter", colorBack);


            Intent unlockWidget = new Intent(context, SplashActivity.class);
            unlockWidget.putExtra(WIDGET_ACTION_UNLOCK, lock.getDEVICEUID());
            unlockWidget.setAction(WIDGET_ACTION_UNLOCK);
            // NEW_TASK is needed to start an activity from outside an activity; CLEAR_TOP removes
            // any activities above an existing SplashActivity in that task.
            unlockWidget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // PendingIntent matching ignores extras, so each intent carries its own action, and
            // request codes keep widgets apart. Widget 7 gets 7 for unlock and 107 for lock.
            // FLAG_UPDATE_CURRENT refreshes the extras when a code is reused.
            PendingIntent pendingUnlock = PendingIntent.getActivity(context, appWidgetId, unlockWidget, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.unlockImage, pendingUnlock);

            Intent lockWidget = new Intent(context, SplashActivity.class);
            lockWidget.putExtra(WIDGET_ACTION_LOCK, lock.getDEVICEUID());
            lockWidget.setAction(WIDGET_ACTION_LOCK);
            lockWidget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingLock = PendingIntent.getActivity(context, appWidgetId + 100, lockWidget, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.lockImage, pendingLock);

        } else {

            // Hides the lock panels and shows the placeholder in their place.
            views.setInt(R.id.noLockWidget, "setVisibility", View.VISIBLE);
            views.setInt(R.id.lockColorBackground,"setVisibility", View.GONE);
            views.setInt(R.id.headerLockLayout,"setVisibility", View.GONE);

            Intent intent = new Intent(context, SplashActivity.class);
            // With request code 0 and no flags, every lock-less widget shares one PendingIntent,
            // which carries no extras that could go stale.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            views.setOnClickPendingIntent(R.id.widgetContent, pendingIntent);

        }


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap; a drawable with no
     * intrinsic size reports -1, which createBitmap rejects.
     */
    private static Bitmap drawBitmapImage(Context context, int res) {
        Drawable vectorDrawable = AppCompatResources.getDrawable(context, res);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawables start with empty bounds, so without this nothing would be painted.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            // Removes the stored serial so a deleted widget's choice does not stay in preferences.
            SomfyWidgetConfigureActivity.deleteTitlePref(context, appWidgetId);
        }
    }
}
