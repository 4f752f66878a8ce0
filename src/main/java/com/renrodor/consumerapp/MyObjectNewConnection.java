package com.renrodor.consumerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.billdesk.sdk.LibraryPaymentStatusProtocol;

/**
 * Passes the BillDesk payment status on to the new-connection receipt screen. tryAgain,
 * cancelTransaction and onError have empty bodies, so only paymentStatus moves the user to another
 * screen.
 */
public class MyObjectNewConnection implements LibraryPaymentStatusProtocol, Parcelable {

    @Override
    public void tryAgain() {
    }

    @Override
    public void cancelTransaction() {

    }

    @Override
    public void paymentStatus(String status, Activity activity) {
        // Forwards the status to FinalReceiptNewConnection under "status" and finishes the calling screen.
        Intent in = new Intent(activity,FinalReceiptNewConnection.class);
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

    /**
     * The object has no fields, so nothing is written here, and the Parcel constructor reads
     * nothing back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public MyObjectNewConnection() {
    }

    public MyObjectNewConnection(Parcel in) {
    }

    /**
     * Parcelable requires this to rebuild the object after it has been passed through a Bundle or
     * Intent. createFromParcel only calls the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public MyObjectNewConnection createFromParcel(Parcel source) {
            return new MyObjectNewConnection(source);
        }

        @Override
        public MyObjectNewConnection[] newArray(int size) {
            return new MyObjectNewConnection[size];
        }
    };

}
