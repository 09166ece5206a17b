/*
 * Wraps the login metrics kept by LoginResponse as a JSON object. Each entry renders as a key
 * element followed by a string element inside loginctx. fromJson replaces the stored data with
 * parsed JSON, and MetricEvent writes getData directly as its loginctx value.
 */
package com.galdaro.visor.metric.context;

import com.galdaro.visor.login.LoginResponse;
import com.galdaro.visor.util.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginContext extends JsonHelper implements Cloneable {
	JSONObject		data;

	public LoginContext() {
		data = LoginResponse.getStoredMetrics();
	}

	@Override
	public Object clone() {
		// The copy reloads the stored metrics instead of taking this instance's data. It can
		// therefore differ from a context built by fromJson.
		return new LoginContext();
	}

	@Override
	public String toString() {
		StringBuffer 	sb	= new StringBuffer();
		Iterator<String>	itr = data.keys();
		
		sb.append("<loginctx>");
		
		while ( itr.hasNext() ) {
			String key = itr.next();
			try {
				// Every value is read through getString; an entry that cannot be read is printed
				// and left out.
				sb.append( "<key>" + key + "</key><string>" + data.getString( key ) + "</string>" );
			}
			catch( JSONException e )
			{
				e.printStackTrace();
			}
		}
		
		sb.append("</loginctx>");
		
		return sb.toString();
	}

	public static LoginContext fromJson( String jsonString ) {
		LoginContext 	loginCtx;

		if ( jsonString == null ) {
			loginCtx = null;
		}
		else {
			// On a parse error the context keeps the stored metrics loaded by the constructor.
			loginCtx = new LoginContext();

			try
			{
				loginCtx.data = new JSONObject( jsonString );
			}
			catch( JSONException e )
			{
				Logger.logErrorWithThrowable( "LoginCtx", "Error al convertir String a JSONObject", e );
			}
		}

		return loginCtx;
	}

	public JSONObject getData() {
		return data;
	}
}
