package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Sends the user's feedback (name, mobile number, feedback text) to the server and shows the
 * server's confirmation.
 */
public class FeedBackPostFragment extends BaseFragment {

    private EditText name, mobile, feedback;
    private ProgressDialog prgDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.feedback, container, false);
        getActionBar().setTitle("Feedback");
        name = (EditText) rootView.findViewById(R.id.name);
        mobile = (EditText) rootView.findViewById(R.id.mobileno);
        feedback = (EditText) rootView.findViewById(R.id.remarks);
        Button submit = (Button) rootView.findViewById(R.id.submitbtn);
        Button back = (Button) rootView.findViewById(R.id.back);
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utils.IsNullOrBlank(name.getText().toString())
                        || utils.IsNullOrBlank(mobile.getText().toString())
                        || utils.IsNullOrBlank(feedback.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter all the fields", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<String> perameters = new ArrayList<String>();
                    perameters.add(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("REG_EMAILID", ""));
                    perameters.add(name.getText().toString().trim());
                    perameters.add(mobile.getText().toString().trim());
                    perameters.add(feedback.getText().toString().trim());
                    RequestParams params = new RequestParams();
                    params.put("T_CODE", "FEEDBACK");
                    params.put("T_CODE_VALUE", utils.generate_string(perameters));
                    invokeWS(params);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_body, new CustomercareFragment()).commit();
            }
        });
        return rootView;
    }

    public void invokeWS(RequestParams params) {
        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(utils.LIVE_URL + "feedback", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                prgDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("STATUS").equals("TRUE")) {
                        name.setText("");
                        mobile.setText("");
                        feedback.setText("");
                        Utility.showOKOnlyDialog(getActivity(), obj.getString("T_CODE_RESPONSE"));
                    } else {
                        Toast.makeText(getActivity(), obj.getString("FLAG1"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                prgDialog.dismiss();
                Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
            }
        });
    }
}
