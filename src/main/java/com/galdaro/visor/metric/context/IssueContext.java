/*
 * Pairs an optional publication page and an optional item that place an event within an issue,
 * with chaining setters. toString nests each part's own XML inside issuectx and skips null parts.
 * toJson nests each part's JSON object under page and item. fromJson reads those nested values
 * back and hands them to the page and item parsers.
 */
package com.galdaro.visor.metric.context;

import com.galdaro.visor.util.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueContext extends JsonHelper implements Serializable, Cloneable {
	/**
	 * IssuePage and IssueItem also use this as their log tag.
	 */
	public static String tag="IssueCtx";

	private IssuePage	page;
	private IssueItem	item;

	public IssueContext() {
	}

	public IssueContext setPage( IssuePage page ) {
		this.page = page;
		return this;
	}

	public IssueContext setItem( IssueItem item ) {
		this.item = item;
		return this;
	}

	public IssuePage getPage() {
		return page;
	}

	public IssueItem getItem() {
		return item;
	}

	public String pageXml() {
		String 	valXml = "";
		if ( page != null ) {
			valXml = page.toString();
		}
		return valXml;
	}

	public String itemXml() {
		String 	valXml = "";
		if ( item != null ) {
			valXml = item.toString();
		}
		return valXml;
	}
	
	@Override
	public Object clone() {
		IssueContext ctx = new IssueContext();

		// Copies each part through its own clone, so the new context shares no page or item object
		// with this one. A null part stays null.
		ctx.setPage( (IssuePage)( ( page != null )?page.clone():null ) );
		ctx.setItem( (IssueItem)( ( item != null )?item.clone():null ) );

		return ctx;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<issuectx>")
			.append( pageXml() )
			.append( itemXml() )
		.append("</issuectx>");
		
		return sb.toString();
	}
	
	public static IssueContext fromJson( String jsonString ) {
		IssueContext 	issueCtx;
		
		if ( jsonString == null ) {
			issueCtx = null;
		}
		else {
			issueCtx = new IssueContext();

			try
			{
				JSONObject	jsonObject	= new JSONObject( jsonString );
				// Each nested value is read as a string and parsed again by the child's fromJson.
				// A missing key gives null, which the child turns into a null part.
				issueCtx.page 			= IssuePage .fromJson( readString( jsonObject, "page" ) );
				issueCtx.item 			= IssueItem.fromJson( readString( jsonObject, "item" ) );
			}
			catch( JSONException e )
			{
				Logger.logErrorWithThrowable( tag, "Error al convertir String a JSONObject", e );
			}
		}
		
		return issueCtx;
	}
	
	public JSONObject toJson() {
		JSONObject	jsonObject	= new JSONObject();
		
		try
		{
			// putOpt leaves the key out for null, which matches the null handling in fromJson.
			jsonObject.putOpt( "page", ( page != null )? page.toJson() : null );
			jsonObject.putOpt( "item", ( item != null )? item.toJson() : null );
		}
		catch( JSONException e )
		{
			Logger.logErrorWithThrowable( tag, "Error al convertir a JSONObject", e );
		}
		
		return jsonObject;
	}
}
