/*
 * Binds solar meter readings to list rows, one model per row, reusing recycled rows through a view
 * holder kept in each row's tag. The first column is a 1-based serial number taken from the row
 * position, not from the model. The other five columns show getHour, getKwh, getKvah, getKwhe and
 * getKvahe as returned.
 */
package com.renrodor.consumerapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrodor.consumerapp.R;
import com.renrodor.consumerapp.model.SolarMeterModel;

import java.util.ArrayList;

public class SolarMeterListAdapter extends BaseAdapter {
    private ArrayList<SolarMeterModel> mList;
    private final LayoutInflater inflater;

    private Context context;

    public SolarMeterListAdapter(Context context, ArrayList<SolarMeterModel> mList) {

        inflater = LayoutInflater.from(context);
        // Held by reference, so getCount and getView always read the current contents of the
        // caller's list.
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // With no recycled row, one is inflated and its six TextViews are looked up once. A
        // recycled row brings its holder back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.solarmeter_listitem, parent, false);
            holder = new ViewHolder();

            holder.scnotxt = (TextView) convertView.findViewById(R.id.scnotxt);
            holder.hourstxt = (TextView) convertView.findViewById(R.id.hourstxt);
            holder.kwhtxt = (TextView) convertView.findViewById(R.id.kwhtxt);
            holder.kvahtxt = (TextView) convertView.findViewById(R.id.kvahtxt);
            holder.expkwhtxt = (TextView) convertView.findViewById(R.id.expkwhtxt);
            holder.expkvahtxt = (TextView) convertView.findViewById(R.id.expkvahtxt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String snumber, hour, kwh, kvah, exkwh, expKWAH;
        SolarMeterModel solarMeterModel;
        // Throws if position is outside the list. The serial number is position + 1, so row 0
        // shows "1" and row 4 shows "5".
        solarMeterModel = mList.get(position);

        // Get the Solar MEter Details from Model.
        snumber = String.valueOf(position+1);
        hour = solarMeterModel.getHour();
        kwh = solarMeterModel.getKwh();
        kvah = solarMeterModel.getKvah();
        exkwh = solarMeterModel.getKwhe();
        expKWAH = solarMeterModel.getKvahe();

        // Setting the data into the textViews
        holder.scnotxt.setText(snumber);
        holder.hourstxt.setText(hour);
        holder.kwhtxt.setText(kwh);
        holder.kvahtxt.setText(kvah);
        holder.expkwhtxt.setText(exkwh);
        holder.expkvahtxt.setText(expKWAH);

        return convertView;
    }

    /**
     * Holds the row's TextViews so repeated binding skips view lookups; an instance is stored as
     * each inflated row's tag.
     */
    private static class ViewHolder {
        TextView scnotxt;
        TextView hourstxt;
        TextView kwhtxt;
        TextView kvahtxt;
        TextView expkwhtxt;
        TextView expkvahtxt;
    }
}
