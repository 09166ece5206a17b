/*
 * Tracks the reader's current navigation state in a FlowContext and runs loading work on
 * background threads through task runnables that receive this manager and a callback. A stack of
 * contexts lets a child flow be entered with pushContext and left with popContext, and saveState
 * and restoreState carry the current context, plus one stacked parent, through an Android Bundle.
 * Addon downloads are handed to an AddonsManager keyed by priority, page and edition. Two
 * Observables broadcast progress and issue deletions, and a semaphore with a ready flag lets
 * threads block in await until signal is called.
 */
package com.galdaro.visor.flowmanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.database.DownloadTable;
import com.galdaro.visor.database.DownloadsRepository;
import com.galdaro.visor.download.DownloadStatus;
import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.flowmanager.addon.AddonsManager;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.AddonContext;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.util.FileUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.PreferencesHelper;
import com.galdaro.visor.xml.objects.AddonInfo;
import com.galdaro.visor.xml.objects.PageDefinition;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import java.util.concurrent.Semaphore;

public class FlowManager implements FlowListener {
    /**
     * Bundle keys: the main key holds the context to restore, and the backup key is written only
     * when one parent context is stacked.
     */
    private final String bundleKey = "FlowContextBundle";
    private final String backupBundleKey = "FlowContextBkBundle";
    /**
     * Both observables set their changed flag on every notify, so each call reaches all registered
     * observers.
     */
    private Observable progressObservable = new ProgressObservable(this);
    private Observable deletionObservable = new DeletionObservable(this);
    /**
     * Tracks per-priority addon downloads and loaded pages; clearHistory resets it.
     */
    AddonsManager issueStore = new AddonsManager();
    FlowContext context;
    FlowCallback listener;
    /**
     * Parent contexts saved by pushContext; created lazily, so it stays null until the first push
     * or a restore with a backup.
     */
    Stack contextStack;

    /**
     * The ready flag makes signal release at most one permit per initSignal cycle, and lets await
     * return at once after signalling.
     */
    private boolean ready;
    private Semaphore readySemaphore;

    /**
     * Starts unsignalled, so await blocks until the first signal.
     */
    public FlowManager() {
    	initSignal();
    }

    /**
     * True when the context history holds more than one entry.
     */
    public boolean hasPreviousContext() {
        return getContext().getHistorySize() > 1;
    }

    public List getHistoryItems() {
        return getContext().getSortedPages();
    }

    void notifyError(Throwable error, FlowCallback callback) {
        if (callback != null) {
            callback.onError(error);
        } else {
            Logger.logErrorWithThrowable("FlowManager", "", error);
        }

    }

    /**
     * Unlike the other async loaders, this does not store the callback in listener; it passes it
     * only to the task.
     */
    public void loadContextAsync(String issuePath, FlowCallbackAdapter callback) {
    	Runnable task = new TpuDownloadTask(this, issuePath, callback);
        Thread thread = new Thread(task);
        thread.start();
    }
    public void restoreAsync(FlowCallbackAdapter callback) {
    	listener = callback ;
    	Runnable task = new TpuMapLoadTask(this,callback);
    	Thread thread = new Thread(task);
        thread.start();
    }
    public List getNavigationItems() {
       return getContext().getHistory() == null ? new LinkedList() : getContext().getHistory() ;
    }

    public String getCurrentId() {
        return getContext().getUrlBase();
    }

    /**
     * Stores the callback in listener but does not pass it to the task, which gets only this
     * manager.
     */
    public void resetAsync(FlowCallbackAdapter callback) {
    	listener = callback;
    	Runnable task = new GlobalInitTask(this);
    	Thread thread = new Thread(task);
    	thread.start();
    }

    public void loadAsync(String issueId,boolean updateContext, FlowCallbackAdapter callback) {
    	listener = callback;
		Runnable task = new IssueDownloadTask(this,issueId,updateContext,callback);
		Thread thread = new Thread(task);
		thread.start();
	}

    public DownloadStatus findPage(String url) {
        return getContext().loadResource(url);
    }

	public void selectPage(String id) {
        getContext().setCurrentPage(id);
    }

	/**
	 * Resets the context to the named item and drops the page's addon context.
	 */
	public void clearPage(String name) {
        getContext().resetToItem(name);
        getContext().getPageState().setAddonContext((AddonContext)null);
    }

    public void setName(String name) {
        getContext().selectItem(name);
    }

    public void addProgressObserver(Observer observer) {
    	progressObservable.addObserver(observer);
    }

    public void removeProgressObservers(Observer observer) {
    	progressObservable.deleteObservers();
    }

	/**
	 * Starts downloads only when the AddonsManager has no addons yet for this priority, context,
	 * page and edition; a page or edition with no addons is marked loaded instead of downloaded.
	 */
	public void updateFlow(PageDefinition pagina, AddonInfo resource, String context, int priority) {
		String flowId = getContext().getFlowId();
		String path = getContext().getUrlBase();
		if (!issueStore.hasAddons(priority, context, pagina.getId(),
				resource.getId())) {
			if (pagina.getAddons()==null || pagina.getAddons().isEmpty()) {
				issueStore.markPubLoaded(priority, pagina.getId());
			} else {
				issueStore.startPubDownload(flowId, pagina.getId(),
						pagina.getAddons(), path, priority);
			}

			if (resource.getAddons()==null || resource.getAddons().isEmpty()) {
				issueStore.markDummyLoaded(priority, context,
						resource.getId());
			} else {
				issueStore.startDummyDownload(flowId, pagina.getId(),
						resource.getId(), resource.getAddons(), path,
						context, priority);
			}
		}
    }

    /**
     * Returns null when there is no current page; otherwise the addon groups for the current flow,
     * page, edition and page id, which are also stored in the context.
     */
    public List buildFlowList(int priority) {

        List result = null;
        PageDefinition pager = getContext()
                .getCurrentPage();
        AddonInfo resource = null;
        if(pager!=null) {
            resource = pager
                    .getEdition(getContext()
                            .getPageId());
            pager = getContext().getCurrentPage();
            result = issueStore.getAddonGroups(getContext().getFlowId(),
                pager.getId(), resource.getId(),
                VisorApp.getInstance()
                        .flowManager
                        .getContext().getPageId());
            getContext().setGroups(result);
        }

        return result;

    }

    /**
     * Sends observers an int pair of visibility and status, e.g. (1, "45") gives {1, 45};
     * advanceStatus must be numeric text or Integer.valueOf throws NumberFormatException.
     */
    public void notifyProgress(int visible, String advanceStatus) {
        progressObservable
                .notifyObservers(new int[] { visible,Integer.valueOf(advanceStatus) });
    }

    public FlowContext getContext() {
        return context;
    }

	/**
	 * With exactly one stacked parent, the current context goes under the backup key and the
	 * parent under the main key; otherwise only the current context is saved and any deeper stack
	 * is not kept.
	 */
	public void saveState(Bundle outState) {
		if(contextStack!=null && contextStack.size()==1) {
			outState.putSerializable(backupBundleKey, context);
			outState.putSerializable(bundleKey, (Serializable) contextStack.elementAt(0));
		}else {
			outState.putSerializable(bundleKey, context);
		}
		
	}

	/**
	 * Does nothing if a context already exists; when both keys are present the parent is pushed
	 * back on the stack and the backup becomes current, rebuilding the one-level nesting saveState
	 * recorded.
	 */
	public void restoreState(Bundle savedInstanceState) {
		if(context==null) {
			FlowContext result = (FlowContext) savedInstanceState.getSerializable(bundleKey);
			FlowContext preResult = (FlowContext) savedInstanceState.getSerializable(backupBundleKey);
			if ( preResult!=null && result!=null) {
				if(contextStack==null) {
					contextStack = new Stack();
				}
				contextStack.push(result);
				context = preResult;
			} else if(result!=null){
				context = result;
			}else {
				Logger.reportWtf("FlowManager", "No existe la key ["+bundleKey+"] en el objeto Bundle, no se pudo recuperar FlowContext");
			}
		}
		
	}

	/**
	 * Saves the current context on the stack and replaces it with a child context whose tpu path
	 * is the parent folder of issuePath.
	 */
	public void pushContext(String childId,String parentId,String entryPoint,String path,String issuePath,String tpuParam) {
		if(contextStack==null) {
			contextStack = new Stack();
		}
		contextStack.push(context);
		String tpuPath = FileUtils.getParentPath(issuePath);
		context = new FlowContext(childId,parentId,entryPoint,path,tpuParam, tpuPath);
		
	}

	public String getFlowUrl() {
		return
				ResourcesManager.getInstance().getKioskDir()+getContext().getIssuePath();

	}

	public boolean hasPendingUrl() {
		return getContext().getPendingTarget()!=null && getContext().getPendingTarget().length()!=0;
	}

	/**
	 * Restores the last pushed context; with no stack it leaves the context unchanged.
	 */
	public void popContext() {
		if (contextStack != null) {
			context = (FlowContext) contextStack.pop();
		}
	}

	public void discardItem(int priority) {
		issueStore.setQueueSize(priority);
	}

	public void updateContext(boolean flag, String pUrl) {
		getContext().setFlag(flag, pUrl);
	}

	public boolean isActive() {
		return getContext().isFlagSet();
	}
    /**
     * Builds one bound placeholder per id, e.g. three ids give "internalId IN (?, ?, ?)", and a
     * null array is treated as empty.
     */
    public void deleteIssues(String[] idArray) {
        // one bound placeholder per id
        String[] args = idArray != null ? idArray : new String[0];
        StringBuilder placeholders = new StringBuilder();
        for (int k = 0; k < args.length; k++) {
            placeholders.append(k == 0 ? "?" : ", ?");
        }
        ContentResolver resolver = VisorApp.getInstance().getContentResolver();
        Cursor c = resolver.query(DownloadTable.downloadUri, new String[] {
                "internalId",
                "issuepath", 
                "pubctx"}, "internalId"
                + " IN (" + placeholders + ")", args, null);
        // Deletes each cursor row together with the id read from that same row.
        if(c.moveToFirst()) {
        	// For each row it sends an issue-deletion metric with that row's publication context,
        	// deletes the download record, kiosk folder and preferences, then tells deletion
        	// observers the id.
        	do {
        		String pCtxString = c.getString(2);
    			MetricEvent event = MetricManager.getInstance().createEvent(EventType.ISSUEDELETION);
    			event.setPubCtx(PubContext.fromJson(pCtxString));
    			event.notifyCallback();
        		String id = c.getString(0);
        		DownloadsRepository.deleteDownload(id);
                ResourcesManager.getInstance().deleteKiosk(c.getString(1));
                PreferencesHelper.clearPreferences(id);
                deletionObservable.notifyObservers(id);
        	}while (c.moveToNext());
        }
        c.close();
    }

    public void addDeletionObserver(Observer observer) {
		deletionObservable.addObserver(observer);
	}

    public void removeDeletionObserver(Observer observer) {
    	deletionObservable.deleteObserver(observer);
	}

    public void clearHistory() {
        issueStore.reset();
    }

	/**
	 * Resets the handshake with a fresh zero-permit semaphore, so waiters block again until the
	 * next signal.
	 */
	public void initSignal() {
		ready = false;
		readySemaphore = new Semaphore(0);
    }
	
	/**
	 * Releases one permit only on the first call after initSignal; later calls do nothing until
	 * the next reset.
	 */
	public void signal() {
        if (!ready) {
            ready=true;
            readySemaphore.release();
        }
    }

    /**
     * Returns at once if already signalled; an interrupt ends the wait without any error being
     * raised, and the thread keeps its interrupt status.
     */
    public void await() {
        if (readySemaphore != null && !ready) {
            try {
                readySemaphore.acquire();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

}
