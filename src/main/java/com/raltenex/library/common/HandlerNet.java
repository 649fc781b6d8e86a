/*
 * Downloads a URL's body as UTF-8 text on an AsyncTask and hands it to an OnComPlate listener. The
 * constructor checks the network first and, when connected, may show a progress dialog and then
 * starts the task itself. onPostExecute closes the dialog and calls complate or handlererror.
 */
package com.raltenex.library.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HandlerNet extends AsyncTask{
	private ProgressDialog mProgressDialog;
	private OnComPlate oncom=null;
	private String url;
	/**
	 * complate receives the downloaded text; handlererror is called when there is no network or
	 * the download gives back null.
	 */
	public interface OnComPlate{
		public void complate(Object result);
		public void handlererror();
	}
	public void setcomlistener(OnComPlate _oncom){
		oncom=_oncom;
	}
	
	
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	       
	    }
	    
		public HandlerNet(String _url,Context context,String notice){
			url=_url;
			System.out.println(url);
			if(!Utils.isNetworkConnected(context)){
				Toast.makeText(context, "请检查网络设置!", Toast.LENGTH_SHORT).show();
				// Reported from the main looper, once the caller has set its listener.
				new Handler(context.getMainLooper()).post(new Runnable() {
					public void run() {
						if(oncom!=null)oncom.handlererror();
					}
				});
			}else{
				// An empty notice skips the dialog; a non-empty one shows a progress dialog that
				// cannot be cancelled and stays until the task finishes.
				if (notice.length() > 0) {
	    			if (mProgressDialog == null) {
	    				mProgressDialog = new ProgressDialog(context);
	    				mProgressDialog.setCancelable(false);
	    				mProgressDialog.setMessage(notice);
	    				mProgressDialog.show();
	    			} else {
	    				mProgressDialog.setMessage(notice);
	    			}
	    		}
				// The task starts inside the constructor, so the listener has to be set right
				// after construction, before onPostExecute runs on the main thread.
				this.execute();
			}
			
		}
		
		@Override
		protected String doInBackground(Object... par) {
		
			try {
				String result = "";
                HttpGet getmoth = new HttpGet(url);
                DefaultHttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(getmoth);
                if (response == null)
                    return null;
                HttpEntity htentity = response.getEntity();
                BufferedReader reader = new BufferedReader(new InputStreamReader(htentity.getContent(), "UTF-8"));
                int count=0;
                if (reader != null) {
                    char[] b = new char[1024];
                    int r;
                    
                    // Reads chunks of up to 1024 chars until read returns -1, appending each to
                    // result; a 2500-char body comes in as 1024, 1024 and 452.
                    while ((r = reader.read(b, 0, b.length)) >= 0){
                    	String lng=new String(b, 0, r);
                    	count+=lng.length();
                    	System.out.println(count+">>>>>>>>>>>>>>>>"+lng);
                        result += lng;
                    }
                    reader.close();
                    	
                } else {
                    return null;
                }
             
                System.out.println(result);
 
                return result;
            } catch (Exception e) {
            	e.printStackTrace();
                if (mProgressDialog != null) {
        			mProgressDialog.dismiss();
        			mProgressDialog = null;
        		}
                return null;
            }  
		}
		@Override
	    protected void onPostExecute(Object result) {
	        super.onPostExecute(result);
	        if (mProgressDialog != null) {
    			mProgressDialog.dismiss();
    			mProgressDialog = null;
    		}
	        if(oncom!=null){
	        	// An empty body is still non-null, so it goes to complate; only a null response or
	        	// a caught exception reaches handlererror.
	        	if(result!=null)
	        		oncom.complate(result);
	        	else
	        		oncom.handlererror();
	        }
	    }
}
