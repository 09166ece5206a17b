/*
 * Base for event payloads read from JSON strings and written out as JSON objects or as XML-like
 * text. Subclasses fill buffer in their own toString, then call this toString to wrap it in an
 * eventdata element; parse picks a subclass parser by event type.
 */
package com.galdaro.visor.eventdata;

import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.JsonHelper;

public abstract class EventData extends JsonHelper implements Cloneable {
	/**
	 * Rewritten by each subclass toString call; null until one runs.
	 */
	protected StringBuffer buffer;

	private StringBuffer currentBuffer() {
		return (buffer != null)? buffer: new StringBuffer(""); 
	}

	@Override
	public String toString() {
		StringBuffer bufferEvents = new StringBuffer();
		bufferEvents.append("<eventdata>");
		bufferEvents.append(currentBuffer());
		bufferEvents.append("</eventdata>");
		return bufferEvents.toString();
	}
	
	
	/**
	 * Returns null for unlisted types or when the chosen parser fails; for VISITURL a weblink
	 * object is tried first and the HTML widget parser runs only when that yields null.
	 */
	public static EventData parse(EventType eventType, String sEventData) {
		EventData eventData = null;
		switch (eventType) {
		case APPLAUNCH:
			eventData = EventDataAppLaunch.parse(sEventData);
			break;
			
		case AUDIOPLAY:
			eventData = EventDataPlay.parse(sEventData);
			break;
			
		case ISSUEDOWNLOAD:
		case ISSUEDOWNLOADEND:
		case ITEMPURCHASED:
		case KIOSKINTERACTION:
		case VISITKIOSKEND:
		case VISITNAVIGATOR:
		case VISITPAGE:
			eventData = EventDataWhat.parse(sEventData);
			break;
			
		case SLIDESHOW:
			eventData = EventDataSlideshow.parse(sEventData);
			break;

		case VIDEOPLAY:
			eventData = EventDataPlay.parse(sEventData);
			break;
		
		case VISITURL:
			eventData = EventDataWebLink.parse(sEventData);
			if (eventData == null) {
				eventData = EventDataHtmlWidget.parse(sEventData);
			}
			break;
			
		case LAYER:
			eventData = EventDataLayer.parse(sEventData);
			break;

		default:
			break;
		}
		
		return eventData;
	}
	
	public abstract Object toJsonObject();
	@Override
	public abstract Object clone();

}
