/*
 * Describes the device for metric events: a device identifier, the SDK version as text, and the
 * current screen orientation with its width and height. The no-argument constructor fills
 * everything from the platform. refresh recomputes orientation and screen size, so one instance
 * can follow rotations. toString emits each non-null value as an element inside devicectx. The
 * JSON form carries only version, udid and orientation, so fromJson takes the screen sizes from
 * the display at the moment of parsing.
 */
package com.galdaro.visor.metric.context;

import com.galdaro.mas.android.library.device.DeviceIdentifier;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceContext extends JsonHelper implements Cloneable {
	/**
	 * All values are kept as strings; the numeric ones are built by concatenating with the empty
	 * string.
	 */
	private String	udid,
					version,
					orientation,
    				screenWidth,
    				screenHeight;

	public DeviceContext() {
		udid = DeviceIdentifier.getUuid();
		version = "" + AndroidVersion.getSdkVersion();
		updateOrientation();
	}

	public DeviceContext(String version, String udid, String orientation) {
		super();
		this.udid = udid;
		this.version = version;
		this.orientation = orientation;
	}

	/**
	 * Maps the display orientation to a text code and stores width and height as strings. In
	 * landscape the two sizes are swapped: if getDisplayWidth returns 720 and getDisplayHeight
	 * returns 1280, scrwidth becomes 1280 and scrheight 720. Any other orientation value falls to
	 * the unknown code with the sizes unswapped.
	 */
	private void updateOrientation() {
		switch ( DisplayUtils.getOrientation() ) {
		case LANDSCAPE:
			orientation = "UIDeviceOrientationLandscapeRight";
			screenWidth = "" + DisplayUtils.getDisplayHeight();
			screenHeight = "" + DisplayUtils.getDisplayWidth();
			break;
		case PORTRAIT:
			orientation = "UIDeviceOrientationPortrait";
			screenWidth = "" + DisplayUtils.getDisplayWidth();
			screenHeight = "" + DisplayUtils.getDisplayHeight();
			break;
		default:
			orientation = "UIDeviceOrientationUnknown";
			screenWidth = "" + DisplayUtils.getDisplayWidth();
			screenHeight = "" + DisplayUtils.getDisplayHeight();
			break;
		}
	}

	/**
	 * Call this before rendering when the screen may have rotated since construction. version and
	 * udid are not reread.
	 */
	public void refresh() {
		updateOrientation();
	}

	public String versionXml() {
		String	valXml = "";
		if ( version != null ) {
			StringBuffer sb	= new StringBuffer();
			sb.append( "<version>" ).append( version ).append( "</version>" );
			valXml = sb.toString();
		}
		return valXml;
	}

	public String udidXml() {
		String	valXml = "";
		if ( udid != null ) {
			StringBuffer sb	= new StringBuffer();
			sb.append( "<udid>" ).append( udid ).append( "</udid>" );
			valXml = sb.toString();
		}
		return valXml;
	}

	/**
	 * Obtiene la configuración de orientación escribiendo el código de cadena correspondiente
	 * @return Cadena de <b>orientation</b> para el XML final generado
	 */
	public String orientationXml() {
		String	valXml = "";
		if ( orientation != null ) {
			StringBuffer sb	= new StringBuffer();
			sb.append( "<orientation>" ).append( orientation ).append( "</orientation>" );
			valXml = sb.toString();
		}
		return valXml;
	}

	public String screenWidthXml() {
		String	valXml = "";
		if ( screenWidth != null ) {
			StringBuffer sb	= new StringBuffer();
			sb.append( "<scrwidth>" ).append( screenWidth ).append( "</scrwidth>" );
			valXml = sb.toString();
		}
		return valXml;
	}

	public String screenHeightXml() {
		String	valXml = "";
		if ( screenHeight != null ) {
			StringBuffer sb	= new StringBuffer();
			sb.append( "<scrheight>" ).append( screenHeight ).append( "</scrheight>" );
			valXml = sb.toString();
		}
		return valXml;
	}

	@Override
	public Object clone() {
		return new DeviceContext( version, udid, orientation );
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("<devicectx>")
			.append( versionXml() )
			.append( udidXml() )
			.append( orientationXml() )
			.append( screenWidthXml() )
			.append( screenHeightXml() )
		.append("</devicectx>");

		return sb.toString();
	}

	public static DeviceContext fromJson( String jsonString ) {
		DeviceContext 	deviceCtx;

		if ( jsonString == null ) {
			deviceCtx = null;
		}
		else {
			// The constructor reads the udid, SDK version, orientation and screen sizes from this
			// device. The three JSON keys then overwrite their fields, and on a parse error the
			// local values remain.
			deviceCtx = new DeviceContext();

			try
			{
				JSONObject	jsonObject	= new JSONObject( jsonString );
				deviceCtx.version 		= readString( jsonObject, "version" );
				deviceCtx.udid 			= readString( jsonObject, "udid" );
				deviceCtx.orientation 	= readString( jsonObject, "orientation" );
			}
			catch( JSONException e )
			{
				Logger.logErrorWithThrowable( "DeviceCtx", "Error al convertir String a JSONObject", e );
			}
		}

		return deviceCtx;
	}

	public JSONObject toJson() {
		JSONObject	jsonObject	= new JSONObject();

		try
		{
			// putOpt skips null values, so an absent field produces no key and reads back as null.
			jsonObject.putOpt( "version", version );
			jsonObject.putOpt( "udid", udid );
			jsonObject.putOpt( "orientation", orientation );
		}
		catch( JSONException e )
		{
			Logger.logErrorWithThrowable( "DeviceCtx", "Error al convertir a JSONObject", e );
		}

		return jsonObject;
	}
}
