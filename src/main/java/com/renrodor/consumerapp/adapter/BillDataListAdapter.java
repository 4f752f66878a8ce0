/*
 * Binds bill ledger entries to list rows, one entry per row, reusing recycled rows through a view
 * holder kept in each row's tag. A row shows the month, the values from getOb, getDem, getColl and
 * getCb, and an adjustment. The adjustment is computed as drrj minus crrj. Rows alternate between
 * a white background with black text and a grey background with white text.
 */
package com.renrodor.consumerapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrodor.consumerapp.R;
import com.renrodor.consumerapp.model.BillLedgerModel;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BillDataListAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getView read it on every call, so changes to this list
     * appear after the adapter is refreshed.
     */
    private ArrayList<BillLedgerModel> mList;
    private final LayoutInflater inflater;

    /**
     * Caches the six TextViews of an inflated row so findViewById runs only once per row view.
     */
    private static class ViewHolder {
        TextView monthtxt;
        TextView arrearstxt;
        TextView billtxt;
        TextView paidtxt;
        TextView adjsttxt;
        TextView baltxt;
    }

    private Context context;

    public BillDataListAdapter(Context context, ArrayList<BillLedgerModel> mList) {

        inflater = LayoutInflater.from(context);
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
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BillDataListAdapter.ViewHolder holder;

        // A null convertView means there is no recycled row, so one is inflated and its views are
        // looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            // attachToRoot is false because the list attaches the row itself; parent only supplies
            // layout parameters.
            convertView = inflater.inflate(R.layout.billledger_listitem, parent, false);
            holder = new BillDataListAdapter.ViewHolder();

            holder.monthtxt = convertView.findViewById(R.id.monthtxt);
            holder.arrearstxt = convertView.findViewById(R.id.arrearstxt);
            holder.billtxt = convertView.findViewById(R.id.billtxt);
            holder.paidtxt = convertView.findViewById(R.id.paidtxt);
            holder.adjsttxt = convertView.findViewById(R.id.adjsttxt);
            holder.baltxt = convertView.findViewById(R.id.baltxt);

            convertView.setTag(holder);
        } else {
            holder = (BillDataListAdapter.ViewHolder) convertView.getTag();
        }

        String month, arrears, bill, paid, adjs, bal, drrj, crrj;
        BillLedgerModel billLedgerModel;
        billLedgerModel = mList.get(position);

        drrj = billLedgerModel.getDrrj();
        crrj = billLedgerModel.getCrrj();

        // Both strings are trimmed, then parsed. A null value throws NullPointerException and a
        // non-numeric one throws NumberFormatException. Example: "150.50" minus "20.00" gives
        // 130.50.
        BigDecimal adj = new BigDecimal(drrj.trim()).subtract(new BigDecimal(crrj.trim()));

        // toPlainString keeps the scale of the inputs and never uses exponent notation.
        adjs = adj.toPlainString();
        month = billLedgerModel.getLedMonth();
        arrears = billLedgerModel.getOb();
        bill = billLedgerModel.getDem();
        paid = billLedgerModel.getColl();
        bal = billLedgerModel.getCb();

        // Setting the data into the textViews
        holder.monthtxt.setText(month);
        holder.arrearstxt.setText(arrears);
        holder.billtxt.setText(bill);
        holder.paidtxt.setText(paid);
        holder.adjsttxt.setText(adjs);
        holder.baltxt.setText(bal);

        // Changing the bg color of the items.
        if (position % 2 == 0) {
            // Position 0 counts as even, so the first row is white with black text.
            convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.monthtxt.setTextColor(Color.parseColor("#000000"));
            holder.arrearstxt.setTextColor(Color.parseColor("#000000"));
            holder.billtxt.setTextColor(Color.parseColor("#000000"));
            holder.paidtxt.setTextColor(Color.parseColor("#000000"));
            holder.adjsttxt.setTextColor(Color.parseColor("#000000"));
            holder.baltxt.setTextColor(Color.parseColor("#000000"));
        } else {
            // Both branches set every color because a recycled row may come from the other parity
            // and would otherwise keep its old colors.
            convertView.setBackgroundColor(Color.parseColor("#c5c4c4"));
            holder.monthtxt.setTextColor(Color.parseColor("#FFFFFF"));
            holder.arrearstxt.setTextColor(Color.parseColor("#FFFFFF"));
            holder.billtxt.setTextColor(Color.parseColor("#FFFFFF"));
            holder.paidtxt.setTextColor(Color.parseColor("#FFFFFF"));
            holder.adjsttxt.setTextColor(Color.parseColor("#FFFFFF"));
            holder.baltxt.setTextColor(Color.parseColor("#FFFFFF"));
        }

        return convertView;
    }

}
