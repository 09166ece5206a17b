/*
 * Identifies an item by id, name and section. It renders as a single self-closing item element,
 * with an attribute only for each non-null field. Each attribute method returns a fragment that
 * ends in a space, and toString concatenates these between the element name and the closing slash.
 * JSON uses the keys id, name and sect, which fromJson reads back.
 */
package com.galdaro.visor.metric.context;

import android.text.TextUtils;

import com.galdaro.visor.util.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueItem implements Serializable, Cloneable {
	public String	id,
					name,
					section;

	public IssueItem(	String 		id,
					    String 		name,
					    String 		section ) {
		super();
		this.id = id;
		this.name = name;
		this.section = section;
	}

	public IssueItem() {
	}

	public String idXml() {
		String 	valXml = "";
		if ( id != null ) {
			// Each attribute ends in a space so that the pieces concatenate directly. The value is
			// escaped for use inside a quoted attribute.
			valXml = "id=\"" + TextUtils.htmlEncode( id ) + "\" ";
		}
		return valXml;
	}
	
	/**
	 * Escaped the same way as idXml: a name of A&B becomes A&amp;B inside the quotes.
	 */
	public String nameXml() {
		String 	valXml = "";
		if ( name != null ) {
			valXml = "name=\"" + TextUtils.htmlEncode( name ) + "\" ";
		}
		return valXml;
	}
	
	/**
	 * The section is written under the attribute name sect, both here and in JSON.
	 */
	public String sectionXml() {
		String 	valXml = "";
		if ( section != null ) {
			valXml = "sect=\"" + TextUtils.htmlEncode( section ) + "\" ";
		}
		return valXml;
	}

	public String getSection() {
		return section;
	}

	@Override
	public Object clone() {
		return new IssueItem( id
							   , name
								, section );
	}


	@Override
	public String toString() {
		// With only id 7 set, the output is the element name, the id attribute with value 7 and a
		// space, then the closing slash. With no fields set, only the element name and the closing
		// slash remain.
		StringBuffer sb = new StringBuffer();
		
		sb.append("<item ")
			.append(idXml())
			.append(nameXml())
			.append(sectionXml())
		.append("/>");
		
		return sb.toString();
	}
	

	public JSONObject toJson() {
		JSONObject	jsonObject	= new JSONObject();
		
		try
		{
			jsonObject.putOpt( "id", id );
			jsonObject.putOpt( "name", name );
			jsonObject.putOpt( "sect", section );
		}
		catch( JSONException e )
		{
			Logger.logErrorWithThrowable( IssueContext.tag, "Error al convertir a JSONObject", e );
		}
		
		return jsonObject;
	}
	
	public static IssueItem fromJson( String jsonString ) {
		IssueItem 	item;
		
		if ( jsonString == null ) {
			item = null;
		}
		else {
			// Fields missing from the JSON stay null. On a parse error the empty item is returned
			// rather than null.
			item = new IssueItem();

			try
			{
				JSONObject	jsonObject		= new JSONObject( jsonString );
				item.id 					= JsonHelper.readString( jsonObject, "id" );
				item.name 					= JsonHelper.readString( jsonObject, "name" );
				item.section 				= JsonHelper.readString( jsonObject, "sect" );
			}
			catch( JSONException e )
			{
				Logger.logErrorWithThrowable( IssueContext.tag, "Error al convertir String a JSONObject", e );
			}
		}
		
		return item;
	}
}
