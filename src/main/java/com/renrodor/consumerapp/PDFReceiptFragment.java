/*
 * An androidx fragment obtained through newInstance; onCreateView attaches an empty click handler
 * to the save button and returns the mRootView field as its view, without inflating a layout
 * itself.
 */
package com.renrodor.consumerapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class PDFReceiptFragment extends Fragment {

    private View mRootView;
    private Button mSaveButton;
    private EditText mSubjectEditText;
    private EditText mBodyEditText;

    public static PDFReceiptFragment newInstance() {
        return new PDFReceiptFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return mRootView;
    }


}
