package com.welvalor.somfy.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Lock;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.view.locks.simpleadapter.LocksSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown by the host when a widget is placed. The widget is only kept if this finishes with
 * RESULT_OK.
 */
public class SomfyWidgetConfigureActivity extends Activity {

    private static final String PREFS_NAME = "com.welvalor.somfy.widget.SomfyWidget";
    /**
     * Keys are per widget, e.g. widget 12 uses "appwidget_12".
     */
    private static final String PREF_PREFIX_KEY = "appwidget_";
    @BindView(R.id.listLocks)
    ListView listLocks;
    @BindView(R.id.emptyList)
    TextView emptyList;
    @BindView(R.id.add_button)
    Button addButton;
    Lock currentLock = null;
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Write the title to the SharedPreferences object for this widget
     */
    static void saveTitlePref(Context context, int appWidgetId, String text) {
        // apply writes to disk asynchronously but updates the in-memory value at once.
        // updateAppWidget relies on that right after saving.
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(PREF_PREFIX_KEY + appWidgetId, text);
        prefs.apply();
    }

    /**
     * Read the title from the SharedPreferences object for this widget.
     * If there is no preference saved, get the default from a resource
     */
    static String loadTitlePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String titleValue = prefs.getString(PREF_PREFIX_KEY + appWidgetId, null);
        if (titleValue != null) {
            return titleValue;
        } else {
            return context.getString(R.string.app_name);
        }
    }

    static void deleteTitlePref(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.apply();
    }


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Cleared in onDestroy, which also runs after the early finish below.
        SomfyApp.setWidgetScreenEnable(true);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        // setContentView triggers onContentChanged, which binds the views used below.
        setContentView(R.layout.somfy_widget_configure);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        List<SiteDoor> doors = SiteDoor.getAll();
        if (doors == null)
            doors = new ArrayList<>();

        LocksSimpleAdapter doorsSimple = new LocksSimpleAdapter(this, R.layout.item_lock_widget, (List) doors);
        listLocks.setAdapter(doorsSimple);
        listLocks.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (doors.size() > 0) {
            // Preselect the first lock so Add works without a tap.
            listLocks.setItemChecked(0, true);
            currentLock = doors.get(0);
        } else {
            emptyList.setVisibility(View.VISIBLE);
            listLocks.setVisibility(View.GONE);
            // Nothing to choose, so Add stays disabled.
            addButton.setEnabled(false);
        }
        listLocks.setOnItemClickListener((parent, view, position, id) -> {

            // Relies on the adapter tagging each row with its SiteDoor.
            currentLock = (SiteDoor) view.getTag();

        });


    }

    @Override
    protected void onDestroy() {
        SomfyApp.setWidgetScreenEnable(false);
        super.onDestroy();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Binding here rather than in onCreate means any setContentView call rebinds the fields.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.add_button)
    public void addWidget() {

        // With no lock selected, the tap is ignored and the activity stays open.
        if (currentLock != null) {

            // The serial is what SomfyWidget later passes to getLockByOSCN.
            String widgetText = currentLock.getSerial();
            // When the button is clicked, store the string locally
            saveTitlePref(SomfyWidgetConfigureActivity.this, mAppWidgetId, widgetText);

            // It is the responsibility of the configuration activity to update the app widget
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(SomfyWidgetConfigureActivity.this);
            SomfyWidget.updateAppWidget(SomfyWidgetConfigureActivity.this, appWidgetManager, mAppWidgetId);

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }


    }
}
