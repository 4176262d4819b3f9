/*
 * Draws one opening-hours row per DayOfWeek item: the weekday name in the default locale, then
 * either the open and close times formatted into text_work_time or the closed text.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.DayOfWeek;

import java.text.DateFormatSymbols;
import java.util.List;

/**
 * One day of a wash's opening hours; a day without hours shows as closed.
 */
public class WashDetailsWorkTimeDelegate extends AdapterDelegate<List<Object>> {

    private final LayoutInflater mInflater;

    public WashDetailsWorkTimeDelegate(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DayOfWeek;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.view_work_time_row, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Example of the weekday lookup below: Monday, day number 1, gives 1 % 7 + 1 = 2, the
        // Monday slot of getWeekdays; Sunday, 7, gives 7 % 7 + 1 = 1, the Sunday slot; slot 0 of
        // that array is never read.
        DayOfWeek day = (DayOfWeek) items.get(position);
        View view = holder.itemView;
        // DayEnum counts Monday = 1 .. Sunday = 7; the weekday names start with Sunday at 1.
        ((TextView) view.findViewById(R.id.view_work_time_day)).setText(
                DateFormatSymbols.getInstance().getWeekdays()[day.getDayEnum().getDayNumber() % 7 + 1]);
        TextView hours = view.findViewById(R.id.view_work_time_hours);
        // If either time is null the whole day shows as closed; only when both are present are
        // they passed to text_work_time as its two arguments, open time first.
        if (day.getOpenTime() == null || day.getCloseTime() == null) {
            hours.setText(R.string.text_wash_is_closed);
        } else {
            hours.setText(view.getContext().getString(R.string.text_work_time, day.getOpenTime(), day.getCloseTime()));
        }
    }
}
