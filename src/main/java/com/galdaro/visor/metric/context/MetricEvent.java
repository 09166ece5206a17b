/*
 * Assembles one metric event from an event type, optional event data, and optional context objects
 * for time, issue, publication, app, device, device info and login. toString renders an XML
 * document: a declaration, a stylesheet instruction, then a metricevent root whose type attribute
 * comes from the event type. Each non-null part follows on its own line, in a fixed order. toJson
 * and fromJson map the parts to lowercase keys plus -type, so events can be stored and rebuilt.
 * clone and copy build deep copies through each part's own clone.
 */
package com.galdaro.visor.metric.context;

import com.galdaro.visor.eventdata.EventData;
import com.galdaro.visor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representa el envoltorio de un evento de métrica.<br/>
 * Es el xml final que contendrá todos los objetos de contexto(device context, pub context, etc) y el tipo de evento, además de la información asociada_
 *
 */
public class MetricEvent implements Cloneable {
	public static String tag="MetricEventXML";

	private EventData		eventData;
	private TimeContext		timeCtx;
	private IssueContext	issueCtx;
	private PubContext 		pubCtx;
	private AppContext		appCtx;
	private DeviceContext	deviceCtx;
	private DeviceInfo		deviceInfo;
	private LoginContext	loginCtx;
	private EventType		eventType;

	/**
	 * clone does not copy this, so a copy starts with no callback.
	 */
	private EventHandler	callback;

	public MetricEvent() {
		super();
	}

	/**
	 * Inicializa el evento con el tipo de evento proporcionado como parámetro
	 * @param eventType
	 */
	public MetricEvent( EventType eventType ) {
		super();
		if ( eventType != null ) {
			this.eventType = eventType;
		}
	}

	public void setCallback( EventHandler callback ) {
		this.callback = callback;
	}

	/**
	 * Does nothing when no callback has been set.
	 */
	public void notifyCallback() {
		if ( callback != null ) {
			callback.onEvent();
		}
	}

	/**
	 * Starts with a space so it can follow the element name directly. It is empty when no type is
	 * set, which leaves a bare root element.
	 */
	private String typeAttribute() {
		String myXml = "";

		if ( eventType != null ) {
			StringBuffer sb 	= new StringBuffer();

			sb.append( " type=\"" ).append( eventType.getEventName() ).append( "\"" );

			myXml = sb.toString();
		}

		return myXml;
	}

	private String eventDataXml() {
		StringBuffer sb = new StringBuffer();

		// The trailing newline puts each part on its own line. The part methods below do the same
		// and return an empty string for a null part.
		sb.append( ( eventData != null )?eventData.toString() + "\n":"" );

		return sb.toString();
	}

	public String timeCtxXml() {
		String 	valXml = "";
		if ( timeCtx != null ) {
			StringBuffer sb	= new StringBuffer();
			sb.append( timeCtx.toString() + "\n" );

			valXml = sb.toString();
		}
		return valXml;
	}

	public String issueCtxXml() {
		String 	valXml = "";
		if ( issueCtx != null ) {
			StringBuffer sb	= new StringBuffer();
			sb.append( issueCtx.toString() + "\n" );

			valXml = sb.toString();
		}
		return valXml;
	}
	
	public String pubCtxXml() {
		String 	valXml = "";
		if ( pubCtx != null ) {
			StringBuffer sb	= new StringBuffer();
			sb.append( pubCtx.toString() + "\n" );

			valXml = sb.toString();
		}
		return valXml;
	}
	
	public String appCtxXml() {
		String 	valXml = "";
		if ( appCtx != null ) {
			StringBuffer sb	= new StringBuffer();
			sb.append( appCtx.toString() + "\n" );

			valXml = sb.toString();
		}
		return valXml;
	}
	
	public String deviceCtxXml() {
		String 	valXml = "";
		if ( deviceCtx != null ) {
			StringBuffer sb	= new StringBuffer();
			sb.append( deviceCtx.toString() + "\n" );

			valXml = sb.toString();
		}
		return valXml;
	}
	
	public String deviceInfoXml() {
		String 	valXml = "";
		if ( deviceInfo != null ) {
			StringBuffer sb	= new StringBuffer();
			sb.append( deviceInfo.toString() + "\n" );

			valXml = sb.toString();
		}
		return valXml;
	}
	
	public String loginCtxXml() {
		String 	valXml = "";
		if ( loginCtx != null ) {
			StringBuffer sb	= new StringBuffer();
			sb.append( loginCtx.toString() + "\n" );

			valXml = sb.toString();
		}
		return valXml;
	}

	/**
	 * Establece el tipo de evento
	 * @param eventType
	 * @return
	 */
	public MetricEvent setEventType( EventType eventType ) {
		this.eventType = eventType;
		return this;
	}

	public MetricEvent setEventData( EventData eventData ) {
		this.eventData = eventData;
		return this;
	}

	public MetricEvent setTimeCtx( TimeContext timeContext ) {
		this.timeCtx = timeContext;
		return this;
	}

	public MetricEvent setIssueCtx( IssueContext issueCtx ) {
		this.issueCtx = issueCtx;
		return this;
	}
	
	public MetricEvent setPubCtx( PubContext pubCtx ) {
		this.pubCtx = pubCtx;
		return this;
	}
	
	public MetricEvent setAppCtx( AppContext appCtx ) {
		this.appCtx = appCtx;
		return this;
	}
	
	public MetricEvent setDeviceCtx( DeviceContext deviceCtx ) {
		this.deviceCtx = deviceCtx;
		return this;
	}
	
	public MetricEvent setDeviceInfo( DeviceInfo deviceInfo ) {
		this.deviceInfo = deviceInfo;
		return this;
	}
	
	public MetricEvent setLoginCtx( LoginContext loginCtx ) {
		this.loginCtx = loginCtx;
		return this;
	}

	public EventType getEventType() {
		return eventType;
	}

	public TimeContext getTimeCtx()
	{
		return this.timeCtx;
	}

	public DeviceContext getDeviceCtx() {
		return deviceCtx;
	}

	@Override
	public Object clone() {
		// The type is passed through the constructor. Every other part is cloned when present and
		// left null otherwise.
		MetricEvent xml = new MetricEvent( eventType );
		
		xml.setEventData( (EventData)( ( eventData != null ) ? eventData.clone() : null ) );
		xml.setTimeCtx( (TimeContext)( ( timeCtx != null ) ? timeCtx.clone() : null ) );
		xml.setIssueCtx( (IssueContext)( ( issueCtx != null ) ? issueCtx.clone() : null) );
		xml.setPubCtx( (PubContext)( ( pubCtx != null ) ? pubCtx.clone() : null) );
		xml.setAppCtx( (AppContext)( ( appCtx != null ) ? appCtx.clone() : null) );
		xml.setDeviceCtx( (DeviceContext)( ( deviceCtx != null ) ? deviceCtx.clone() : null) );
		xml.setDeviceInfo( (DeviceInfo)( ( deviceInfo != null ) ? deviceInfo.clone() : null) );
		xml.setLoginCtx( (LoginContext)( ( loginCtx != null ) ? loginCtx.clone() : null));
		
		return xml;
	}

	/**
	 * Crea una copia exacta del objeto MetricEvent
	 * @return Copia del objeto, o null si se produjo un error
	 */
	public MetricEvent copy() {
		MetricEvent 	xml;

		try {
			// The constant-false guard puts a throw of the checked exception inside the try, which
			// makes the catch legal Java. The guard never throws, and clone here declares no
			// exception, so that path does not run.
			if ( false ) {
				throw new CloneNotSupportedException();
			}
			xml = (MetricEvent) this.clone();
		} catch (CloneNotSupportedException e) {
			Logger.reportWtf(tag, "Error en la llamada clone()");
			xml = null;
		}

		return xml;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		// No newline follows the stylesheet instruction, so the root element starts on the same
		// line.
		sb.append("<?xml version=\"1.0\"?>")
		.append("\n")
		.append("<?xml-stylesheet type=\"text/xsl\" href=\"metric.xsl\"?>")
		.append("<metricevent")
		.append(typeAttribute())
		.append(">")
		.append("\n")
			.append( eventDataXml() )
			.append( timeCtxXml() )
			.append( issueCtxXml() )
			.append( pubCtxXml() )
			.append( appCtxXml() )
			.append( deviceCtxXml() )
			.append( deviceInfoXml() )
			.append( loginCtxXml() )
		.append("</metricevent>");

		return sb.toString();
	}

	/**
	 * Behaves like JsonHelper.readString and returns null for a missing key; it is needed here
	 * because this class does not extend JsonHelper.
	 */
	private static String readString( JSONObject jsonObject, String key ) {
		String 	value = null;

		try
		{
			value = jsonObject.getString( key );
		}
		catch( JSONException e )
		{
			// el key no existe o el objeto no es String
		}

		return value;
	}

	public static MetricEvent fromJson( String jsonString ) {
		MetricEvent metricEvent = null;
		try {
			// The event is created before parsing. On any JSON error the fields filled so far are
			// kept, and a partial event is returned rather than null.
			metricEvent = new MetricEvent();

			JSONObject	jsonObject	= new JSONObject( jsonString );

			// The -type value must be present and match a constant name exactly. Otherwise the
			// document is handled as malformed.
			String type = readString( jsonObject, "-type" );
			if ( type == null ) {
				throw new JSONException( "Tipo de evento ausente" );
			}
			try {
				metricEvent.eventType 		= EventType.valueOf( type );
			} catch ( IllegalArgumentException e ) {
				throw new JSONException( "Tipo de evento no válido: " + type );
			}
			// Parsed after the type, because EventData.parse takes the event type as input.
			metricEvent.eventData 		= EventData.parse( metricEvent.eventType, readString( jsonObject, "eventData" ) );
			// Each context is stored as a nested value that readString returns as text, or null
			// when the key is missing. Each fromJson returns null for null input, so absent parts
			// stay unset.
			metricEvent.timeCtx			= TimeContext.fromJson( readString( jsonObject, "timectx" ) );
			metricEvent.issueCtx		= IssueContext.fromJson( readString( jsonObject, "issuectx" ) );
			metricEvent.pubCtx			= PubContext.fromJson( readString( jsonObject, "pubctx" ) );
			metricEvent.appCtx			= AppContext.fromJson( readString( jsonObject, "appctx" ) );
			metricEvent.deviceCtx		= DeviceContext.fromJson( readString( jsonObject, "devicectx" ) );
			metricEvent.deviceInfo		= DeviceInfo.fromJson( readString( jsonObject, "deviceinfo" ) );
			metricEvent.loginCtx		= LoginContext.fromJson( readString( jsonObject, "loginctx" ) );
		} catch (JSONException e) {
			Logger.logErrorWithThrowable( tag, "Error al convertir String a JSONObject", e );
		}

		return metricEvent;
	}

	public JSONObject toJson() {
		JSONObject	jsonObject	= new JSONObject();

		try
		{
			// fromJson rejects a document whose -type is missing or is not an exact constant name.
			jsonObject.put( "-type", eventType );

			// Null parts are skipped, so their keys are absent and read back as null.
			if ( eventData != null ) {
				jsonObject.put( "eventData", eventData.toJsonObject() );
			}

			if ( timeCtx != null ) {
				jsonObject.put( "timectx", timeCtx.toJson() );
			}

			if ( issueCtx != null ) {
				jsonObject.put( "issuectx", issueCtx.toJson() );
			}

			if ( pubCtx != null ) {
				jsonObject.put( "pubctx", pubCtx.toJson() );
			}

			if ( appCtx != null ) {
				jsonObject.put( "appctx", appCtx.toJson() );
			}

			if ( deviceCtx != null ) {
				jsonObject.put( "devicectx", deviceCtx.toJson() );
			}

			if ( deviceInfo != null ) {
				jsonObject.put( "deviceinfo", deviceInfo.toJson() );
			}

			if ( loginCtx != null ) {
				// The raw login data is written directly, and LoginContext.fromJson parses it back
				// into a context.
				jsonObject.put( "loginctx", loginCtx.getData() );
			}

		}
		catch( JSONException e )
		{
			Logger.logErrorWithThrowable( tag, "Error al convertir a JSONObject", e );
		}

		return jsonObject;
	}
}
