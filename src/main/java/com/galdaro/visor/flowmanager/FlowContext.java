/*
 * Holds where the reader is inside a publication: the app and flow ids, current page and item, the
 * page definitions loaded for the flow, the menu groups and the list of publication types used as
 * history. openFlow looks up a history entry, resets the per-flow state and picks the page id
 * (edition), and setCurrentPage, setPageId and selectItem then write the matching publication,
 * edition and addon details into the PubContext used for metrics. The path, prefix and key getters
 * combine appId, flowId, page and item into relative paths and lookup keys, and the page prefix is
 * cached until a setter clears it. Custom writeObject and readObject save and restore this state,
 * with the two metric contexts stored as JSON.
 */
package com.galdaro.visor.flowmanager;

import com.longevitysoft.android.b.a.a.d;
import com.longevitysoft.android.b.a.a.i;
import com.longevitysoft.android.b.a.a.l;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.DownloadStatus;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.flowmanager.addon.AddonGroup;
import com.galdaro.visor.metric.context.AddonContext;
import com.galdaro.visor.metric.context.EdcContext;
import com.galdaro.visor.metric.context.IssueContext;
import com.galdaro.visor.metric.context.IssueItem;
import com.galdaro.visor.metric.context.IssuePage;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.metric.context.PubInfo;
import com.galdaro.visor.metric.context.TpuContext;
import com.galdaro.visor.util.FileUtils;
import com.galdaro.visor.util.PreferencesHelper;
import com.galdaro.visor.util.ThreadUtils;
import com.galdaro.visor.util.UnderscoreSplitter;
import com.galdaro.visor.xml.objects.AddonInfo;
import com.galdaro.visor.xml.objects.PageDefinition;
import com.galdaro.visor.xml.objects.PublicationType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the state of the publication, page and item currently displayed.
 */

public class FlowContext implements Serializable {

	private String flowId = "";
	private String currentPageName = "";
	
	private String currentItemId = "";
	private List<AddonGroup> groups;
	private String appId = "";
	
	private String urlBase;
	
	private java.util.List<PublicationType> history = new LinkedList<PublicationType>();

    /**
     * Keyed by a joined app/flow/page string; isFlagSet only finds entries whose scope was built
     * the same way.
     */
    private Map<String, Boolean> flags;
    
    /**
     * Keyed by page id, and addPage uses getId, so currentPageName must hold a page id for the
     * lookups below to hit.
     */
    private ConcurrentHashMap<String, PageDefinition> loadedPages = new ConcurrentHashMap<String, PageDefinition>();

    private d resources = null;
    
    /**
     * Empty string means the prefix is not yet computed; getPagePrefix fills it and each
     * navigation setter resets it to empty.
     */
    private String pagePrefix;
    /**
     * Id of the selected edition, persisted per app and flow by openFlow.
     */
    private String pageId;
    
    private int position;

    private String pendingTarget = null;
    private PubContext pageState;
    private IssueContext actionLog;

	private int revision;

	private int status;

	public FlowContext(){
		setPagePrefix("");
		pageState = new PubContext();
		actionLog = new IssueContext();
		flags = new HashMap<String, Boolean>();
		revision = 0;
	}

	/**
	 * The JSON is parsed into the initial PubContext, and a non-empty selectedType becomes the
	 * cached page prefix, so getPagePrefix returns it unchanged instead of computing one.
	 */
	public FlowContext(String appId, String flowId, String currentPage, String currentItem, String json, String selectedType) {
		this();
		this.appId = appId;
		this.flowId = flowId;

		currentPageName = currentPage;
		currentItemId = currentItem;

		pageState = PubContext.fromJson(json);
		this.setPagePrefix(selectedType);
	}

	public void addPage(PageDefinition page){
		loadedPages.put(page.getId(), page);
	}

	public void addPages(Map<String, PageDefinition> newpages){
		loadedPages.putAll(newpages);
	}
	
	public String getCurrentPageName(){
		return currentPageName;
	}

    public String getFlowId(){
        return flowId;
    }

	public String getCurrentItemId(){
		return currentItemId;
	}
	
	/**
	 * Sorts a copy of the loaded pages, so the map itself is not reordered; the order comes from
	 * ReverseItemComparator.
	 */
	public LinkedList<PageDefinition> getSortedPages(){
		LinkedList<PageDefinition> pages = new LinkedList<PageDefinition>(loadedPages.values());
		Collections.sort(pages, new ReverseItemComparator(this));
		return pages;
	}

	public List<PublicationType> getHistory() {
		return history;
	}
	
	public int getHistorySize(){
		return history.size();
	}

	public String getUrlBase() {
		return urlBase;
	}

	/**
	 * A null value is still stored, but the call is logged with the current stack trace first.
	 */
	private void setUrlBase(String urlBase) {
		if(urlBase == null){
			com.a.a.b_2.b("FlowContext.setUrlBase(null) -> " + ThreadUtils.stackTraceString());
		}
		this.urlBase = urlBase;
	}

	/**
	 * The page must already be loaded; its publication data replaces the PubContext's publication
	 * entry, the edition is looked up by pageId rather than by item, and the addon context is
	 * cleared because no item is selected yet.
	 */
	public void setCurrentPage(String pageName) {
		this.currentPageName = pageName;
		
		// update the pubcontext object

        PageDefinition page = loadedPages.get(currentPageName);
        PubInfo pubinfo = new PubInfo(page.getId(), page.getStoreProductId(), page.getProductId(), page.getConsumId(), page.getNum(), page.getDate(), page.getName());
        pageState.setPubContext(pubinfo);

        AddonInfo addon = page.getEdition(pageId);
        pageState.setEdcContext(new EdcContext(addon.getId(), addon.getName()));
        pageState.setAddonContext(null);
        
		setPagePrefix("");
	}
	
	/**
	 * Only when a history entry has this id is the per-flow state reset; otherwise just flowId
	 * changes and pages, flags and contexts from the previous flow stay.
	 */
	public void openFlow(String flowId){
		for (PublicationType publicationType : history) {
			if(publicationType.getId().equals(flowId)){

				appId = publicationType.getIdSys();
				setUrlBase(publicationType.getUrlTpu().toString());
				loadedPages = new ConcurrentHashMap<String, PageDefinition>();
				// The saved edition is keyed by appId and flowId concatenated; when none is saved,
				// the first edition is chosen and stored so the next open reuses it.
				pageId = PreferencesHelper.getPreference(appId + flowId);
				if( pageId == null && publicationType.getEditions().isEmpty() == false ){
					pageId = publicationType.getEditions().get(0);
					PreferencesHelper.setPreference(appId + flowId, pageId);
				}
				setPagePrefix("");
				pendingTarget = null;
				clearFlags();

				pageState = new PubContext();
				pageState.setTpuContext(new TpuContext(appId, publicationType.getId(), publicationType.getName()));
				// Fresh contexts here keep metrics from the previous flow out of the new one.
				actionLog = new IssueContext();
				
				break;
			}
		}
		this.flowId = flowId;
	}

	public void setHistory(List<PublicationType> publicationList) {
		this.history = publicationList;
	}

	public void setPosition(int postion){
		this.position = postion;
	}

	/**
	 * groups must be set before this is called; the first menu item whose id equals url wins, and
	 * if none matches the previous addon context is left in place.
	 */
	public void selectItem(String url) {
		// seek the selected item in the menu groups
		currentItemId  = url;
		AddonInfo addon = null;
		for (AddonGroup group : groups) {
			for (AddonInfo item : group.getItems()) {
				if (item.getId().equals(currentItemId)) {
					addon = item;
				} else {
					continue;
				}
				break;
			}
			if (null != addon) {break;}
		}

		if( addon != null ){
			pageState.setAddonContext(new AddonContext(addon.getId() + "", addon.getName()));
		}
		setPosition(0);
		setPagePrefix("");
	}

	/**
	 * Unlike selectItem, this changes no metric context.
	 */
	public void resetToItem(String url) {
		currentItemId  = url;
		setPosition(0);
		setPagePrefix("");
	}
	
	/**
	 * Returns the download status for the given resource within the current page.
	 */
	public DownloadStatus loadResource(String resName) {
		String resourcePath = UnderscoreSplitter.join(appId, flowId, currentPageName, resName);
		return DownloadManager.getInstance().getDownloadStatus(resourcePath);
	}

	/**
	 * Editions of the current page are searched first, and there the last match wins because the
	 * loop does not stop; only if none match is the menu searched, where a later group can still
	 * replace a match from an earlier one. The result is urlBase followed by the item's download
	 * path.
	 */
	public String getCurrentItemUrl() throws java.io.UnsupportedEncodingException {
		PageDefinition pageDefinition = loadedPages.get(currentPageName);
		AddonInfo addonInfo = null;
		// We get the addon by page
		for (AddonInfo info : pageDefinition.getEditions()) {
			if(currentItemId.equals(info.getId())){
				addonInfo = info;
			}
		}
		if (addonInfo == null) {
			// We didnt find it. Get it from the menu.
			List<AddonGroup> groups = getGroups();
			for (AddonGroup group : groups) {
				for (AddonInfo mainMenuInfo : group.getItems()) {					
					if( mainMenuInfo.getId().equals( currentItemId ) ){
						addonInfo = mainMenuInfo;
						break;
					}
				}
			}
		}
		
		return urlBase + addonInfo.getDownload();
	}
	
	/**
	 * With no current page the result is just appId/flowId; with an item it appends the parent of
	 * the item's download path, otherwise the parent of the page's dummies path.
	 */
	public String getCurrentPath() {
		StringBuilder buffer = new StringBuilder(appId).append("/").append(flowId);
		if (currentPageName != null && !currentPageName.isEmpty()) {

			AddonInfo addonInfo = null;
			PageDefinition pageDefinition = loadedPages.get(currentPageName);
				
			if (currentItemId != null && !currentItemId.isEmpty()) {
				// We get the addon by page
				addonInfo = pageDefinition.getEdition(currentItemId);
				if (addonInfo == null) {
					// We didnt find it. Get it from the menu.
					List<AddonGroup> groups = getGroups();
					for (AddonGroup group : groups) {
						for (AddonInfo mainMenuInfo : group.getItems()) {					
							if( mainMenuInfo.getId().equals( currentItemId ) ){
								addonInfo = mainMenuInfo;
								break;
							}
						}
					}
				}
				buffer.append("/").append(FileUtils.getParentPath(addonInfo.getDownload()));
			} else {			
				String parentPath = FileUtils.getParentPath(pageDefinition.getDummies());
				buffer.append("/").append(parentPath);
			}
		}
		return buffer.toString();
	}
	
	public String getBasePath(){
		StringBuilder buffer = new StringBuilder(appId).append("/").append(flowId);
		return buffer.toString();
	}
	
	public String getStateKey() {
		return getBasePath() + "/" + currentPageName + "_" + currentItemId;
	}
	
	public PageDefinition getCurrentPage() {
		return loadedPages.get(currentPageName);
	}
	
	/**
	 * Both the app id and the flow id must match; null is returned when no entry does.
	 */
	public PublicationType getCurrentHistoryEntry() {
		
		for (Iterator<PublicationType> it = history.iterator(); it.hasNext();) {
			PublicationType type = it.next();
			if (type.getIdSys().compareTo(appId) == 0 && type.getId().equals(flowId)) {
				return type;
			}
		}
		return null;
	}

	public String getAppId() {
		return appId;
	}

	public void setResources(d dict) {
		this.resources = dict;
	}
	
	/**
	 * The dictionary is loaded on first use when none was set; null is returned when the name has
	 * no entry.
	 */
	public String getResourceValue(String resourceName) {
		if(resources == null){
			setResources(ResourceHelper.loadThemeDictionary());
		}
		i dictEntry = (i) resources.a().get(resourceName);
		String entryValue = null;
		if (dictEntry != null) {
			l relativePathEntry = (l)dictEntry;
			entryValue = relativePathEntry.a();
		}
		
		return entryValue;
		
		
	}

	public String getFlowKey() {
		return UnderscoreSplitter.join(getAppId(), getFlowId(), getCurrentPageName(), currentItemId);
	}

	/**
	 * Computes the prefix only while the cache is empty, using the same edition-then-menu search
	 * as getCurrentItemUrl, and the result is the parent of appId/flowId/download. Null is
	 * returned, and nothing cached, when the page or the item cannot be found; otherwise a
	 * trailing slash is added each time.
	 */
	public String getPagePrefix() {
		String prefix = null;

		if(pagePrefix.compareTo("")==0)
		{
			PageDefinition pageDefinition = loadedPages.get(currentPageName);
			if (pageDefinition == null) {
				return null;
			}
			AddonInfo addonInfo = null;
			// We get the addon by page
			for (AddonInfo info : pageDefinition.getEditions()) {
				if(currentItemId.equals(info.getId())){
					addonInfo = info;
				}
			}
			if (addonInfo == null) {
				// We didnt find it. Get it from the menu.
				List<AddonGroup> groups = getGroups();
				for (AddonGroup group : groups) {
					for (AddonInfo mainMenuInfo : group.getItems()) {					
						if( mainMenuInfo.getId().equals( currentItemId ) ){
							addonInfo = mainMenuInfo;
							break;
						}
					}
				}
			}
			if (addonInfo == null) {
				return null;
			}
			pagePrefix = FileUtils.getParentPath(appId + "/" + flowId + "/" + addonInfo.getDownload());
		}

		prefix = pagePrefix + "/";

		return prefix;
	}
	
	/**
	 * getPagePrefix may return null, which string concatenation turns into the text null in these
	 * paths.
	 */
	public String getPageUrl() {
		return ResourcesManager.getInstance().getKioskDir()
				+ getPagePrefix();
	}
	
	public String getIssuePath() {
		return getPagePrefix() + "Issue.xml";
	}

	public void setPagePrefix(String pagePrefix) {
		this.pagePrefix = pagePrefix;
	}

	public void setRevision(int value){revision = value;}

	public void setStatus(int value){status = value;}

	public int getStatus(){
		return status;
	}

	public void setPendingTarget(String action) {
		this.pendingTarget = action;
	}

	public String getPendingTarget() {
		return this.pendingTarget;
	}

	public List<AddonGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<AddonGroup> groups) {
		this.groups = groups;
	}

	public void setFlag(boolean flag, String scope) {
		flags.put(scope, flag);
	}

    /**
     * The key ends in an empty segment, so setFlag must be called with a scope joined from the
     * same app, flow and page plus an empty string.
     */
    public boolean isFlagSet() {
		String key = UnderscoreSplitter.join(getAppId(), getFlowId(), getCurrentPageName(), "");
		return flags.get(key);
	}
    
    /**
     * The field order here must match readObject exactly. position, status and resources are not
     * written, so they come back as defaults.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(this.groups);
		out.writeObject(this.flags);
		out.writeObject(this.currentItemId);
		out.writeObject(this.currentPageName);
		out.writeObject(this.appId);
		out.writeObject(this.flowId);
		out.writeObject(this.pendingTarget);
		out.writeInt(this.revision);
		out.writeObject(this.pagePrefix);
		out.writeObject(this.loadedPages);
		out.writeObject(this.history);
		out.writeObject(this.urlBase);
		
		// The metric contexts are stored as JSON text and rebuilt with fromJson in readObject.
		out.writeObject(this.pageState.toJson().toString());
		out.writeObject(this.actionLog.toJson().toString());
		out.writeObject(this.pageId);

	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// groups and history are cast back to LinkedList and loadedPages to ConcurrentHashMap, so
		// the objects written must be of those types for reading to succeed.
		this.groups = (LinkedList<AddonGroup>) in.readObject();
		this.flags = (Map<String, Boolean>) in.readObject();
		this.currentItemId = (String) in.readObject();
		this.currentPageName = (String) in.readObject();
		this.appId = (String) in.readObject();
		this.flowId = (String) in.readObject();
		this.pendingTarget = (String) in.readObject();
		this.revision = in.readInt();
		this.pagePrefix = (String) in.readObject();
		this.loadedPages = (ConcurrentHashMap<String, PageDefinition>) in.readObject();
		this.history = (LinkedList<PublicationType>) in.readObject();
		// Going through setUrlBase means a null stored value is logged on restore too.
		setUrlBase((String) in.readObject());

		// loads the theme dictionary
		d themeDictionary = ResourceHelper.loadThemeDictionary();

		this.pageState = PubContext.fromJson((String) in.readObject());
		this.actionLog = IssueContext.fromJson((String) in.readObject());
		this.pageId = (String) in.readObject();
		
	}

	public PubContext getPageState(){
		return pageState;
	}
	
	/**
	 * Replaces the context in use with a copy, so a context already handed to an event is not
	 * changed by later updates.
	 */
	public void resetPubContext(){
		pageState = (PubContext) pageState.clone();
	}

	public IssueContext getActionLog(){
		return actionLog;
	}

	/**
	 * Replaces both the item and the page in the action log.
	 */
	public void recordAction(IssueItem issue, IssuePage page){
		actionLog.setItem(issue);
		actionLog.setPage(page);
	}

	public String getPageId(){
		return pageId;
	}
	
	/**
	 * The edition is not saved to preferences here; the current page must be loaded and contain
	 * the edition, whose id and name replace the edition context while the addon context and
	 * cached prefix are cleared.
	 */
	public void setPageId(String id) {
		this.pageId = id;
		
		PageDefinition page = loadedPages.get(currentPageName);
		AddonInfo addon2 = page.getEdition(pageId);
        pageState.setEdcContext(new EdcContext(addon2.getId(), addon2.getName()));
        pageState.setAddonContext(null);
		setPagePrefix("");
	}

	public void clearFlags(){
		flags.clear();
	}

	public int getPosition() {
		return position;
	}
}
