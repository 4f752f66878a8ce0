/*
 * Feeds a ListView with one row per TranHistoryModel record, filling five text fields of each row
 * from that record's getters. getView inflates the row layout only when no recycled view is
 * offered. It keeps the row's TextViews in a ViewHolder stored as the view's tag, so recycled rows
 * skip the findViewById lookups.
 */
package com.renrodor.consumerapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NewConnectionPaymentListAdapter extends BaseAdapter {
    private ArrayList<TranHistoryModel> mList;
    private final LayoutInflater inflater;

    /**
     * The list is kept by reference, not copied, so changes to it appear once the adapter is told
     * its data changed.
     */
    public NewConnectionPaymentListAdapter(Activity activity, ArrayList<TranHistoryModel> list) {
        this.inflater = LayoutInflater.from(activity);
        this.mList = list;
    }

    public int getCount() {
        return this.mList.size();
    }

    public Object getItem(int position) {
        return this.mList.get(position);
    }

    /**
     * Ids are positions, so an id follows the slot, not the record, when records are inserted or
     * removed.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.new_conn_payment_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_reg_no = (TextView) convertView.findViewById(R.id.tv_reg_no);
            viewHolder.tv_service_no = (TextView) convertView.findViewById(R.id.tv_service_no);
            viewHolder.tv_pr_no = (TextView) convertView.findViewById(R.id.tv_pr_no);
            viewHolder.tv_pr_date = (TextView) convertView.findViewById(R.id.tv_pr_date);
            viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder set as its tag when it was first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TranHistoryModel newConnectionClass = (TranHistoryModel) this.mList.get(position);
        viewHolder.tv_reg_no.setText(newConnectionClass.getCSREGNO());
        viewHolder.tv_service_no.setText(newConnectionClass.getSERVICENO());
        viewHolder.tv_pr_no.setText(newConnectionClass.getCSPRNO());
        viewHolder.tv_pr_date.setText(newConnectionClass.getCSPRDT());
        viewHolder.tv_amount.setText(newConnectionClass.getCSTOTAMT());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_amount;
        TextView tv_pr_date;
        TextView tv_pr_no;
        TextView tv_reg_no;
        TextView tv_service_no;

        private ViewHolder() {
        }
    }
}
