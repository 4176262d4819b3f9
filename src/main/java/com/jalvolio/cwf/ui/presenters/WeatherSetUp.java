/*
 * Turns a forecast list into equal-width columns inside a container, one inflated item per day.
 * bind must come first to supply the container and activity. unbind clears both, so any later
 * setViews call does nothing. Each setViews call rebuilds the whole strip from its list.
 */
package com.jalvolio.cwf.ui.presenters;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.WeatherInfoInternal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Fills the weather strip of a wash card: one column per forecast day with weekday,
 * maximum/minimum temperature and the forecast phrase.
 */
public class WeatherSetUp {

    private LinearLayout mContainer;
    private Activity mActivity;

    public void bind(LinearLayout container, Activity activity) {
        mContainer = container;
        mActivity = activity;
    }

    public void unbind() {
        mContainer = null;
        mActivity = null;
    }

    /**
     * Forecast dates are epoch seconds.
     */
    public void setViews(List<WeatherInfoInternal> weather) {
        // When unbound or given a null list, the views already shown stay as they are.
        if (mContainer == null || mActivity == null || weather == null) {
            return;
        }
        // Dropping the old columns first keeps repeated calls from stacking items.
        mContainer.removeAllViews();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        for (WeatherInfoInternal day : weather) {
            // Epoch seconds are multiplied by 1000 for Date, which takes milliseconds: 86400
            // becomes 86,400,000. Math.round rounds half up, so 21.5 shows as 22.
            View item = mActivity.getLayoutInflater().inflate(R.layout.view_weather_item, mContainer, false);
            ((TextView) item.findViewById(R.id.weather_item_day)).setText(dayFormat.format(new Date(day.getDate() * 1000L)));
            ((TextView) item.findViewById(R.id.weather_item_temperature)).setText(mActivity.getString(R.string.weather_temperature,
                    Math.round(day.getMaxTemperature()), Math.round(day.getMinTemperature()), day.getUnit()));
            ((TextView) item.findViewById(R.id.weather_item_phrase)).setText(day.getPhrase());
            // A width of 0 with weight 1 splits the row evenly: four days each get a quarter.
            mContainer.addView(item, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
        }
    }
}
