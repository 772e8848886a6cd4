/*
 * Sends one HTTP GET on its own thread and hands the response body to native code through
 * RequestEnded. The URL has its DEVUUID placeholder replaced with Utils.Android_ID and gains an
 * MD5 hash of itself. The id passed at construction is echoed back so native code can match each
 * answer to its request.
 */
package com.briverio.game;

import com.briverio.game.natives.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncHttpRequest implements Runnable 
{
	private String url;
	private int id;
	
	public AsyncHttpRequest(String Url, int Id)
	{
		url = Url;
		id = Id;
	}
	
	public void run() 
	{
		 try 
		 {			
			  // Thread.interrupted also clears the flag. An interrupt before the thread starts
			  // skips both the request and the callback.
			  if(Thread.interrupted()) {
				  throw new InterruptedException();
					}
			  
			  String result = new String();
		      
		      HttpClient httpclient = new DefaultHttpClient();
		     
		      String newUrl = url.replaceAll("DEVUUID", Utils.Android_ID + "");
		      byte[] bytesOfMessage = newUrl.getBytes();
		      
		      try 
		      {
		    	  MessageDigest md = MessageDigest.getInstance("MD5");
		    	  md.reset();
		    	  md.update(bytesOfMessage);
		    	  byte[] bytes = md.digest();
		    	  StringBuffer sb = new StringBuffer();
		          for(int i=0;i<bytes.length;i++) {
		              sb.append(String.format("%02x", bytes[i] & 0xff));
		          }
		          // The hash covers the URL after substitution but before this parameter. The
		          // parameter is joined with '&', which fits a URL that already has a query. Each
		          // byte becomes two lowercase hex digits (for example, -1 masks to 255 and gives
		          // "ff"), so the hash is 32 characters long.
		          newUrl += "&security_hash=" + sb;
		      }
		      catch (NoSuchAlgorithmException e) 
		      {
		        // no hash available; send the request without it
		      }
			  
		      HttpGet httpget = new HttpGet(newUrl);
		      // Response handler
		      ResponseHandler<String> rh = new BasicResponseHandler();
		      
		      try 
		      {
		       // Execute HTTP GET Request
		       result = httpclient.execute(httpget, rh);
		      }
		      catch(Exception ex) 
		      {
		    	  // A failed request leaves result as the empty string, and the callback below
		    	  // still fires with it.
		    	  ex.printStackTrace();
		      }
		      
		      httpclient.getConnectionManager().shutdown();
		      
		      // An id of -1 means no callback is made.
		      if(id != -1)
		    	  RequestEnded(result, id);
		     
		 }
		 catch(Exception e) 
		 {
			 e.printStackTrace();
		 }
	}
	
	public static native void  RequestEnded(String StrResult, int index); 
}
