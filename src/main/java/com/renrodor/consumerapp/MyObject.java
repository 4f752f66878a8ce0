/*
 * Receives the payment result from the BillDesk library and hands it to the receipt screen.
 * paymentStatus starts FinalReceipt with the status string under the "status" extra, then finishes
 * the calling activity so that Back does not return to it. The object is Parcelable but writes and
 * reads no fields, so an instance rebuilt from a parcel is the same as a new one.
 */
package com.renrodor.consumerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.billdesk.sdk.LibraryPaymentStatusProtocol;

public class MyObject implements LibraryPaymentStatusProtocol, Parcelable {

    @Override
    public void tryAgain() {
    }

    @Override
    public void cancelTransaction() {

    }

    @Override
    public void paymentStatus(String status, Activity activity) {
        Intent in = new Intent(activity,FinalReceipt.class);
        in.putExtra("status",status);
        activity.startActivity(in);
        activity.finish();
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public MyObject() {
    }

    public MyObject(Parcel in) {
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public MyObject createFromParcel(Parcel source) {
            return new MyObject(source);
        }

        @Override
        public MyObject[] newArray(int size) {
            return new MyObject[size];
        }
    };

}
