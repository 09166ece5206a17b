/*
 * Describes a page of an issue by id, name, page number and global page number, plus a page code
 * and tag that are set through the six-argument constructor. toString renders a self-closing page
 * element from the first four fields. Each attribute is present only when its field is non-null
 * and ends in a space. toJson and fromJson carry the same four fields. The global page number is
 * stored under the JSON key pageGlbPagnum, while the XML attribute is glbPagnum.
 */
package com.galdaro.visor.metric.context;

import android.text.TextUtils;

import com.galdaro.visor.util.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IssuePage implements Serializable, Cloneable {
	/**
	 * Page numbers are kept as strings and written as given, without parsing.
	 */
	public String	id,
					name,
					pageNum,
					globalPageNum,
					pageCode,
					pageTag;

	public IssuePage(	String 		id,
					    String 		name,
					    String 		pageNum,
					    String 		globalPageNum,
					    String 		pageCode,
					    String 		pageTag ) {
		super();
		this.id = id;
		this.name = name;
		this.pageNum = pageNum;
		this.globalPageNum = globalPageNum;
		this.pageCode = pageCode;
		this.pageTag = pageTag;
	}

	public IssuePage() {
	}

	/**
	 * id, pageNum and globalPageNum are inserted unchanged; only the name goes through htmlEncode.
	 */
	public String idXml() {
		String 	valXml = "";
		if ( id != null ) {
			valXml = "id=\"" + id + "\" ";
		}
		return valXml;
	}
	
	public String nameXml() {
		String 	valXml = "";
		if ( name != null ) {
			valXml = "name=\"" + TextUtils.htmlEncode( name ) + "\" ";
		}
		return valXml;
	}
	
	public String pageNumXml() {
		String 	valXml = "";
		if ( pageNum != null ) {
			valXml = "pagnum=\"" + pageNum + "\" ";
		}
		return valXml;
	}
	
	public String globalPageNumXml() {
		String 	valXml = "";
		if ( globalPageNum != null ) {
			valXml = "glbPagnum=\"" + globalPageNum + "\" ";
		}
		return valXml;
	}
	
	@Override
	public Object clone() {
		// All six fields are passed on, including page code and tag.
		return new IssuePage( id
							, name
							, pageNum 
							, globalPageNum 
							, pageCode
							, pageTag );
	}


	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		// With id 3, pageNum 5 and the rest null, the output holds the id and pagnum attributes,
		// each followed by a space, before the closing slash.
		sb.append("<page ")
			.append(idXml())
			.append(nameXml())
			.append(pageNumXml())
			.append(globalPageNumXml())
		.append("/>");
		
		return sb.toString();
	}
	

	public JSONObject toJson() {
		JSONObject	jsonObject	= new JSONObject();
		
		try
		{
			jsonObject.putOpt( "id", id );
			jsonObject.putOpt( "name", name );
			jsonObject.putOpt( "pagnum", pageNum );
			jsonObject.putOpt( "pageGlbPagnum", globalPageNum );
		}
		catch( JSONException e )
		{
			Logger.logErrorWithThrowable( IssueContext.tag, "Error al convertir a JSONObject", e );
		}
		
		return jsonObject;
	}
	
	public static IssuePage fromJson( String jsonString ) {
		IssuePage 	page;
		
		if ( jsonString == null ) {
			page = null;
		}
		else {
			// Keys absent from the JSON leave fields null, and on a parse error the empty page is
			// returned. pageCode and pageTag are not read here.
			page = new IssuePage();

			try
			{
				JSONObject	jsonObject		= new JSONObject( jsonString );

				page.id 					= JsonHelper.readString( jsonObject, "id" );
				page.name 					= JsonHelper.readString( jsonObject, "name" );
				page.pageNum 				= JsonHelper.readString( jsonObject, "pagnum" );
				page.globalPageNum 			= JsonHelper.readString( jsonObject, "pageGlbPagnum" );
			}
			catch( JSONException e )
			{
				Logger.logErrorWithThrowable( IssueContext.tag, "Error al convertir String a JSONObject", e );
			}
		}
		
		return page;
	}
}
