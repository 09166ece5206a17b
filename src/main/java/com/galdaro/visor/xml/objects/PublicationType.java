/*
 * Describes one publication read from the TPUS XML: its ids, cover paths, base URL, order, free
 * flag, and lists of editions, store product ids and addons. TpuParser fills it through the
 * setters. The tpus listeners then add to the lists returned by the getters, so those getters hand
 * out the live lists. Sorting goes through compareTo by order, and getFullUrl joins the base URL
 * to the thumbnail path.
 */
package com.galdaro.visor.xml.objects;

import android.text.TextUtils;

import com.galdaro.visor.util.Logger;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PublicationType implements Serializable, Comparable {

    private String id;
    //idsys + namesys
    private String idSys;
    private String lastCover;
    private String lastCoverThumb;
    private String attributes;
    private String name;
    private String lastPubDate;
    private Integer order;
    private String pubs;
    /**
     * A malformed value given to setUrlTpu leaves the previous URL here, or null if none was set.
     */
    private URL urlTpu;
    private boolean free = false;
    private List editions; // El listado de edciones que la componen.
    private List storeProductIds; // El listado de ids de producto de subscripción de la tienda
    private List addons; // El listado de addons que componen esta publicación.

    public PublicationType() {
        super();
        editions = new ArrayList();
        storeProductIds = new ArrayList();
        addons = new ArrayList();
    }

    @Override
    public int compareTo(Object another) {
        // Precondition: another must be a PublicationType, or the cast throws ClassCastException.
        return compareOrder((PublicationType) another);
    }

    public String getIdSys() {
        return idSys;
    }

    /**
     * Establece el idSys.
     */
    public void setIdSys(String _idSys) {
        idSys = _idSys;
    }

    /**
     * Establece el path de la imagen de portada.
     */
    public void setLastCover(String _lastCover) {
        lastCover = _lastCover;
    }

    /**
     * Devuelve la ruta completa del thumbnail.
     */
    public String getFullUrl() {
        String fullUrl;
        if (urlTpu == null) {
            // Esto no debería ocurrir nunca.
            Logger.reportWtf("PublicationType", "urltpu es null, esto no debe pasar nunca.");
            fullUrl = "";
        } else {
            // Plain concatenation with no separator added, so the base URL must already end with
            // whatever the thumbnail path needs; a null thumbnail appends the text null.
            fullUrl = urlTpu.toString() + lastCoverThumb;
        }
        return fullUrl;
    }

    public void setLastCoverThumb(String _lastCoverThumb) {
        lastCoverThumb = _lastCoverThumb;
    }

    /**
     * Stored as attributes, but toString prints it as logo.
     */
    public void setAttributes(String _logo) {
        attributes = _logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String _name) {
        name = _name;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer _order) {
        order = _order;
    }

    public String getPubs() {
        return pubs;
    }

    public void setPubs(String _pubs) {
        pubs = _pubs;
    }

    public URL getUrlTpu() {
        return urlTpu;
    }

    public void setUrlTpu(String _urlTpu) {
        try {
            // On a malformed value the stack trace is printed and urlTpu keeps its previous value.
            urlTpu = new URL(_urlTpu);
        } catch (MalformedURLException e) {
        	e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String _id) {
        id = _id;
    }

    public void setFree(String _free) {
        // Only a one-character value counts, so 1 gives true, while 0, true, 11, an empty string
        // and null all give false.
        if (_free != null && _free.length() == 1) {
            free = _free.equalsIgnoreCase("1");
        } else {
            free = false;
        }
    }

    public boolean isFree() {
        return free;
    }

    /**
     * Returns the live list, and EdcListener adds each edc name to it.
     */
    public List<String> getEditions() {
        return editions;
    }

    /**
     * El listado de productos de subscripción válidos para esta publicación.
     */
    public List getStoreProductIds() {
        return storeProductIds;
    }

    public void setStoreProductIds(List storeProductIds) {
        this.storeProductIds = storeProductIds;
    }

    public List getAddons() {
        return addons;
    }

    /**
     * AddonListListener calls this with a fresh list at each addonlist element, which drops any
     * addons gathered before.
     */
    public void setAddons(List _addons) {
        addons = _addons;
    }

    public void setLastPubDate(String _lastPubDate) {
        lastPubDate = _lastPubDate;
    }

    public String getLastPubDate() {
        return lastPubDate;
    }

    public String getFormattedPubDate() {
    	String result;
    	if (TextUtils.isEmpty(lastPubDate)) {
    		result = "";
    	} else {
        	// Input is read as a four-digit year, then a two-digit month, then a two-digit day;
        	// output is the day without padding, the month abbreviated in the device locale, then
        	// the year.
        	SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        	// Preset to the raw text, so a value that fails to parse is returned unchanged after
        	// the error is logged.
        	result = getLastPubDate();
        	try {
        		Date startSearchDate = startDateFormat.parse(getLastPubDate());
        		startDateFormat = new SimpleDateFormat("d MMM yyyy" , Locale.getDefault());
                result = startDateFormat.format(startSearchDate);
        	} catch (ParseException e) {
        		Logger.logWtfThrowable("", e);
        	}
    	}
    	return result;
    }
    
    /**
     * Includes every field except free; the three lists print through their own toString.
     */
    public String toString() {
        return "PublicationType [id=" + id + ", idsys=" + idSys +
                ", lastcover=" + lastCover + ", lastcoverthmb=" + lastCoverThumb +
                ", logo=" + attributes + ", name=" + name + ", lastPubDate=" + lastPubDate + 
                ", order=" + order +
                ", pubs=" + pubs + ", urltpu=" + urlTpu + ", editions=" + editions +
                ", storeProductIdList=" + storeProductIds + ", addons=" + addons + "]";
    }

    /**
     * Compara el objeto con el pasado a través de sus respectivos "orders".
     */
    public int compareOrder(PublicationType obj) {
        // Ascending integer order: orders 2 and 5 give a negative result, so Collections.sort puts
        // 2 first. A null order on either side, or a null obj, throws NullPointerException.
        return order.compareTo(obj.getOrder());
    }
}
