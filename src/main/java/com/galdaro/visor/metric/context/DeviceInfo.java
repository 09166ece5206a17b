/*
 * Gathers hardware facts for metric events: platform name, hardware and model text, total memory
 * text, and whether a Bluetooth adapter exists. Each non-null string renders as a key element
 * followed by a string element. bluetooth always renders as a key followed by an empty true or
 * false element, all inside deviceinfo. toJson and fromJson carry the same six fields. The
 * no-argument constructor leaves platformString and cpuFrequency null, so they appear only when
 * set through the other constructor or through JSON.
 */
package com.galdaro.visor.metric.context;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.FileUtils;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo extends JsonHelper implements Cloneable {
	public String	platform,
					hwModel,
    				platformString,
    				cpuFrequency,
    				totalMemory;
	public boolean	bluetooth;

	/**
	 * Starts a buffer holding the key element, so callers can append the matching value element
	 * after it.
	 */
	private StringBuffer keyXml( String keyValue ) {
		StringBuffer sb = new StringBuffer();
		sb.append( "<key>" ).append( keyValue ).append( "</key>" );

		return sb;
	}

	/**
	 * Produces a key element holding keyValue, followed by an element named nodeName holding
	 * value.
	 */
	private String elementXml( String keyValue, String value, String nodeName ) {
		StringBuffer sb = keyXml( keyValue );

		sb.append( "<" + nodeName + ">" ).append( value ).append( "</" + nodeName + ">" );

		return sb.toString();
	}

	private String booleanXml( String keyValue, boolean value ) {
		StringBuffer sb = keyXml( keyValue );

		if ( value ) {
			sb.append( "<true/>" );
		}
		else {
			sb.append( "<false/>" );
		}

		return sb.toString();
	}

	public DeviceInfo() {
		platform		= "Android";
		hwModel			= Build.HARDWARE + " " + Build.MODEL;
		totalMemory		= readTotalMemory();
		// The flag is true exactly when getDefaultAdapter returns an adapter.
		bluetooth		= BluetoothAdapter.getDefaultAdapter() != null;
	}

	/**
	 * bluetooth is not a parameter and stays false here; clone sets it afterwards.
	 */
	public DeviceInfo( String platform, String hwModel, String platformString, String cpuFrequency, String totalMemory ) {
		this.platform 		= platform;
		this.hwModel 		= hwModel;
		this.platformString = platformString;
		this.cpuFrequency 	= cpuFrequency;
		this.totalMemory 	= totalMemory;
	}

	/**
	 * Lee la primera línea de /proc/meminfo (memoria total)
	 */
	private String readTotalMemory() {
		// The whole first line is kept as read, with its label and unit. On an IOException the
		// stack trace is printed and null is returned, so totalMemoryXml emits nothing.
		String mem = null;
		RandomAccessFile file = null;

		try {
			file = new RandomAccessFile( "/proc/meminfo", "r" );
			mem = file.readLine();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		finally {
			// Runs whether or not the read failed, so the file is closed on both paths.
			FileUtils.closeQuietly( file );
		}
		
		return mem;
	}

	public String platformXml() {
		return ( platform != null )? elementXml( "platform", platform, "string" ) : "";
	}

	public String hwModelXml() {
		return ( hwModel != null )? elementXml( "hwmodel", hwModel, "string" ) : "";
	}

	public String platformStringXml() {
		return ( platformString != null )? elementXml( "platformString", platformString, "string" ) : "";
	}

	public String cpuFrequencyXml() {
		return ( cpuFrequency != null )? elementXml( "cpuFrequency", cpuFrequency, "string" ) : "";
	}

	public String totalMemoryXml() {
		return ( totalMemory != null )? elementXml( "totalMemory", totalMemory, "string" ) : "";
	}

	/**
	 * Unlike the string fields, the flag is a primitive and is always rendered.
	 */
	public String bluetoothXml() {
		return booleanXml( "bluetooth", bluetooth );
	}

	@Override
	public Object clone() {
		// The five string fields are passed to the constructor. The bluetooth flag is copied after.
		DeviceInfo di = new DeviceInfo( platform, hwModel, platformString, cpuFrequency, totalMemory );
		di.bluetooth = bluetooth;

		return di;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append( "<deviceinfo>" )
			.append( platformXml() )
			.append( hwModelXml() )
			.append( platformStringXml() )
			.append( cpuFrequencyXml() )
			.append( totalMemoryXml() )
			.append( bluetoothXml() )
		.append( "</deviceinfo>" );

		return sb.toString();
	}

	public static DeviceInfo fromJson( String jsonString ) {
		DeviceInfo 	devInfo;

		if ( jsonString == null ) {
			devInfo = null;
		}
		else {
			// Starts from this device's own values, which the JSON keys then replace. On a parse
			// error those local values are returned.
			devInfo = new DeviceInfo();

			try
			{
				JSONObject	jsonObject		= new JSONObject( jsonString );

				devInfo.platform 			= readString( jsonObject, "platform" );
				devInfo.hwModel				= readString( jsonObject, "hwmodel" );
				devInfo.platformString 		= readString( jsonObject, "platformString" );
				devInfo.cpuFrequency		= readString( jsonObject, "cpuFrequency" );
				devInfo.totalMemory			= readString( jsonObject, "totalMemory" );
				devInfo.bluetooth			= readBoolean( jsonObject, "bluetooth" );
			}
			catch( JSONException e )
			{
				Logger.logErrorWithThrowable( "DeviceInfo", "Error al convertir String a JSONObject", e );
			}
		}

		return devInfo;
	}


	public JSONObject toJson() {
		JSONObject	jsonObject	= new JSONObject();

		try
		{
			jsonObject.putOpt( "platform", platform );
			jsonObject.putOpt( "hwmodel", hwModel );
			jsonObject.putOpt( "platformString", platformString );
			jsonObject.putOpt( "cpuFrequency", cpuFrequency );
			jsonObject.putOpt( "totalMemory", totalMemory );
			jsonObject.putOpt( "bluetooth", bluetooth );
		}
		catch( JSONException e )
		{
			Logger.logErrorWithThrowable( "DeviceInfo", "Error al convertir a JSONObject", e );
		}

		return jsonObject;
	}
}
