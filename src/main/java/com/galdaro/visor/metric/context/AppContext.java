/*
 * Holds the host application's version, package name, label and first-launch date. The no-argument
 * constructor reads these from the platform package manager. Each field renders as an XML element
 * only when it is non-null, and toString wraps those elements in appctx in a fixed order. toJson
 * and fromJson map the same fields to the keys version, bid, name and dateInstalled, so a context
 * can be stored and restored.
 */
package com.galdaro.visor.metric.context;

import android.content.pm.PackageManager;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppContext extends JsonHelper implements Cloneable {
	/**
	 * Any of these may be null. A failed package lookup leaves version and label unset, and
	 * fromJson sets a field to null when its key is absent.
	 */
	private String	version,
					packageName,
					label,
					installDate;
	
	public AppContext() {
		packageName = VisorApp.getInstance().getPackageName();
		installDate = MetricManager.getFirstLaunchDate();

		// If the package lookup throws, version and label stay null and only packageName and
		// installDate are filled.
		try {
			PackageManager 		pm = VisorApp.getInstance().getPackageManager();
			version 		= pm.getPackageInfo( packageName, 0 ).versionName;
			label	   		= (String)pm.getApplicationLabel( pm.getApplicationInfo( packageName, 0 ) );
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logWtfThrowable( "AppCtx", e );
		}
	}

	/**
	 * Crea un objeto AppContext con los valores especificados
	 * @param version		Versión de la aplicación
	 * @param packageName	Package de la aplicación (bid/bundleId/etc)
	 * @param label			Nombre descriptivo de la aplicación
	 * @param installDate	Fecha (ISO) en la que se instaló la aplicación
	 */
	public AppContext( String version, String packageName, String label, String installDate ) {
		super();
		this.version = version;
		this.packageName = packageName;
		this.label = label;
		this.installDate = installDate;
	}

	/**
	 * Returns an empty string when version is null, so toString can append the result
	 * unconditionally. The other element methods below follow the same rule.
	 */
	public String versionXml() {
		String 	valXml = "";
		if ( version != null ) {
			StringBuffer sb		= new StringBuffer();
			sb.append( "<version>" ).append( version ).append( "</version>" );
			valXml = sb.toString();
		}
		return valXml;
	}
	
	public String bidXml() {
		String 	valXml = "";
		if ( packageName != null ) {
			StringBuffer sb		= new StringBuffer();
			sb.append( "<bid>" ).append( packageName ).append( "</bid>" );
			valXml = sb.toString();
		}
		return valXml;
	}
	
	public String nameXml() {
		String 	valXml = "";
		if ( label != null ) {
			StringBuffer sb		= new StringBuffer();
			sb.append( "<name>" ).append( label ).append( "</name>" );
			valXml = sb.toString();
		}
		return valXml;
	}
	
	public String dateInstalledXml() {
		String 	valXml = "";
		if ( installDate != null ) {
			StringBuffer sb		= new StringBuffer();
			sb.append( "<dateInstalled>" ).append( installDate ).append( "</dateInstalled>" );
			valXml = sb.toString();
		}
		return valXml;
	}

	@Override
	public Object clone() {
		// Strings are immutable, so passing the same references yields an independent copy.
		return new AppContext( version, packageName, label, installDate );
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<appctx>")
			.append( versionXml() )
			.append( bidXml() )
			.append( nameXml() )
			.append( dateInstalledXml() )
		.append("</appctx>");
		
		return sb.toString();
	}
	
	public static AppContext fromJson( String jsonString ) {
		AppContext 	appCtx;
		
		if ( jsonString == null ) {
			appCtx = null;
		}
		else {
			// The no-argument constructor first fills the fields from the running app. The JSON
			// values then overwrite them, and if parsing fails the object keeps those local
			// values.
			appCtx = new AppContext();

			try
			{
				JSONObject	jsonObject	= new JSONObject( jsonString );
				// readString returns null for a missing key, so an absent key clears the field
				// that the constructor had filled.
				appCtx.version 			= readString( jsonObject, "version" );
				appCtx.packageName 		= readString( jsonObject, "bid" );
				appCtx.label 			= readString( jsonObject, "name" );
				appCtx.installDate 		= readString( jsonObject, "dateInstalled" );
			}
			catch( JSONException e )
			{
				Logger.logErrorWithThrowable( "AppCtx", "Error al convertir String a JSONObject", e );
			}
		}
		
		return appCtx;
	}
	
	public JSONObject toJson() {
		JSONObject	jsonObject	= new JSONObject();
		
		try
		{
			// In the platform JSONObject, put with a null value removes the key, so null fields
			// are simply absent from the output.
			jsonObject.put( "version", version );
			jsonObject.put( "bid", packageName );
			jsonObject.put( "name", label );
			jsonObject.put( "dateInstalled", installDate );
		}
		catch( JSONException e )
		{
			Logger.logErrorWithThrowable( "AppCtx", "Error al convertir a JSONObject", e );
		}
		
		return jsonObject;
	}
}
