/* Stand-in for the lljjcoder citypicker library (com.lljjcoder), not served by the registry:
 * a one-level picker shown as a dialog listing the config's city data. Tapping a row marks it,
 * the confirm text hands it to the listener as the province (city and district null). */
package com.lljjcoder.style.citycustome;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;

import java.util.ArrayList;
import java.util.List;

public class CustomCityPicker {
    private final Context context;
    private CustomConfig config;
    private OnCustomCityPickerItemClickListener listener;
    private int selected;

    public CustomCityPicker(Context context) {
        this.context = context;
    }

    public void setCustomConfig(CustomConfig config) {
        this.config = config;
    }

    public void setOnCustomCityPickerItemClickListener(OnCustomCityPickerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows an AlertDialog with a ListView instead of the library's wheel popup. The initial row
     * is the last entry whose name equals the default province name, or row 0 if none matches. For
     * example, with data [A, B, A] and default A, row 2 is preselected.
     */
    public void showCityPicker() {
        // A copy, so the rows stay stable while the dialog is open.
        List<CustomCityData> data = new ArrayList<>(config.getCityDataList());
        List<String> names = new ArrayList<>();
        selected = 0;
        for (int i = 0; i < data.size(); i++) {
            names.add(data.get(i).getName());
            if (data.get(i).getName() != null && data.get(i).getName().equals(config.getDefaultProvinceName())) {
                selected = i;
            }
        }
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor(config.getTitleBackgroundColor()));
        TextView cancel = barText(config.getCancelText(), config.getCancelTextColor(), config.getCancelTextSize(), pad);
        TextView title = barText(config.getTitle(), config.getTitleTextColor(), config.getTitleTextSize(), pad);
        title.setGravity(Gravity.CENTER);
        TextView confirm = barText(config.getConfirmText(), config.getConfirmTextColor(), config.getConfirmTextSize(), pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);

        int layout = config.getCustomItemLayout();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                layout != 0 ? layout : android.R.layout.simple_list_item_1,
                layout != 0 ? config.getCustomItemTextViewId() : 0, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                v.setBackgroundColor(position == selected ? Color.parseColor("#EEEEEE") : Color.TRANSPARENT);
                return v;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setSelection(selected);
        list.setOnItemClickListener((parent, view, position, id) -> {
            selected = position;
            adapter.notifyDataSetChanged();
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(list);

        AlertDialog dialog = new AlertDialog.Builder(context).setView(root).create();
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            // The size check covers an empty data list. In that case selected stays 0, so confirm
            // only dismisses and the listener is never called. Cancel also dismisses without
            // notifying anyone.
            if (listener != null && selected < data.size()) {
                listener.onSelected(data.get(selected), null, null);
            }
        });
        dialog.show();
    }

    private TextView barText(String text, String color, int size, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(size);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }
}
