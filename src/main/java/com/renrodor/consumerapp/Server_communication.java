/*
 * Sends a map of string pairs to the registerNewUser endpoint in the background and records the
 * outcome in fields. The constructor keeps the map, getrequest_params_object copies every entry
 * into RequestParams, and invokeWS posts them. The callbacks set return_response to "SU" and fill
 * t_vo when STATUS is "TRUE", to "false" for any other status or a parse error, and to "IE" for
 * any HTTP failure. Because the post returns before the reply arrives, return_response stays ""
 * and gett_code_response_vo returns null until a callback has run.
 */
package com.renrodor.consumerapp;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Server_communication {

	/**
	 * Null until a reply with STATUS "TRUE" is parsed.
	 */
	Tcode_response_vo t_vo;
	public String return_response = "";
	Map<String, String> values;
	
	public Server_communication(Map<String, String> values) {
		Map<String, String> data = new HashMap<String, String>();
		this.values = values;
	}
	
	
	public RequestParams getrequest_params_object(){
	    // Every key and value is copied as it is; an empty map gives empty params.
	    Iterator<java.util.Map.Entry<String, String>> iterator2 = values.entrySet().iterator();
	    RequestParams requestParams = new RequestParams();
	    while (iterator2.hasNext()) {
	    	java.util.Map.Entry<String, String> keyValuePairs = iterator2.next();
	        String key = keyValuePairs.getKey();
	        String value = keyValuePairs.getValue();
	        requestParams.put(key,value);
	    }
	    
	    return requestParams;
	}
	

	public void invokeWS() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = getrequest_params_object();
		
		
		try{
			client.post(utils.LIVE_URL+"registerNewUser", requestParams,
					new AsyncHttpResponseHandler() {

						// When the response returned by REST has Http response
						// code '200'
						@Override
						public void onSuccess(String response) {

							try {
								JSONObject values = new JSONObject(response);

								String status = values.getString("STATUS");
								if (status.equals("TRUE")){
									
									t_vo = new Tcode_response_vo();
									
									// getString throws if a key is missing, which sends control to
									// the catch and sets return_response to "false", while t_vo
									// may already hold a partly filled object.
									t_vo.settCode(values.getString("T_CODE"));
									t_vo.settCodeRespose(values
											.getString("T_CODE_RESPONSE"));
									t_vo.setStatus(values.getString("STATUS"));
									t_vo.setFlag1(values.getString("FLAG1"));
									t_vo.setFlag2(values.getString("FLAG2"));
									
									return_response = "SU";
									
								} else {
									return_response = "false";
								}
							} catch (Exception e) {
								return_response = "false";
								e.printStackTrace();
							}

						}

						// When the response returned by REST has Http response
						// code other than '200'
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							
							if (statusCode == 404) {
								return_response = "IE";
							}
							// When Http response code is '500'
							else if (statusCode == 500) {
								return_response = "IE";
							}
							// When Http response code other than 404, 500
							else {
								
								return_response = "IE";
							}
						}
					});

		}catch(Exception e){
			
		}
	

	}
	
	
	public Tcode_response_vo gett_code_response_vo(){
		return t_vo;
		
	}
	

}
