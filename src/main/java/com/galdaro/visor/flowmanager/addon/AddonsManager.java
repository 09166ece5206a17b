package com.galdaro.visor.flowmanager.addon;

import android.util.SparseIntArray;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.navigation.PositionBlockingQueue;
import com.galdaro.visor.navigation.QueueOrder;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.ThreadUtils;
import com.galdaro.visor.xml.objects.Addons;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AddonsManager implements AddonListener {

	private static String TAG = "AddonsManager";
	private boolean debug = true;
	
	/**
	 * Guarded by synchronizing on the array itself, since SparseIntArray is not thread-safe.
	 */
	private SparseIntArray counters = new SparseIntArray(); // Número de tareas pendientes por posición
	private ConcurrentHashMap statuses = new ConcurrentHashMap(); // Almacena el estado de los addons por posición
	private PositionBlockingQueue queue;
	private ThreadPoolExecutor executor;
	private AddonIndex index;

	public AddonsManager() {
		queue = new PositionBlockingQueue(QueueOrder.FIFO);
		// One core and one maximum thread, so tasks run strictly one at a time in queue order.
		executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue); // Los addons se procesan de uno en uno
		ThreadUtils.setThreadNamePrefix(executor, "AddonsManager");
		index = new AddonIndex();

	}

	/**
	 * Inicia la descarga de addons para las publicaciones de TPU, la descarga se hace por cada valor de dumies en la lista de addons
	 */
	public void startTpuDownload(String tpuId, List addons, String basePath, int pos) {
		
		if(debug) Logger.logVerbose(TAG, "¿Inciar descarga suplementos para tpu: " + tpuId + " ? Si.");
		
		AddonParserTask task = null;

		// Counted before queuing, so a fast task always finds its count when it decrements.
		if (addons.size() > 0) {
			incrementCounter(pos, addons.size());
		}

		// Crea una tarea para cada addon
		for (Iterator i = addons.iterator(); i.hasNext();) {
			// The pubId "-1" is never read for TPU or PUB level tasks.
			task = new AddonParserTask(tpuId, "-1", tpuId, pos, AddonLevel.TPU_LEVEL, basePath, (Addons) i.next(), this);
			executor.execute(task);
		}

	}

	/**
	 * Inicia la descarga de addons para la publicación dada
	 */
	public void startPubDownload(String tpuId, String sup, List addons, String basePath, int pos) {

		markPubLoaded(pos, sup);
		
		if(debug) Logger.logVerbose(TAG, "¿Inciar descarga suplementos para sup: " + sup + " ? Si.");
		
		AddonParserTask task = null;

		if (addons.size() > 0) {
			incrementCounter(pos, addons.size());
		}

		for (Iterator i = addons.iterator(); i.hasNext();) {
			task = new AddonParserTask(tpuId, "-1", sup, pos, AddonLevel.PUB_LEVEL, basePath, (Addons) i.next(), this);
			executor.execute(task);
		}

	}

	/**
	 * Inicia la descarga de addons para el dummy dado
	 */
	public void startDummyDownload(String tpu, String sup, String pub, List addons, String basePath, String edc, int pos) {

		// Stores the key as pos_edc_pub, which is the layout hasAddons reads as pos_edc_dummy.
		markDummyLoaded(pos, edc, pub);
		
		if(debug) Logger.logVerbose(TAG, "¿Inciar descarga suplementos para dummy: " + pub + " ? Si.");
		
		AddonParserTask task = null;

		if (addons.size() > 0) {
			incrementCounter(pos, addons.size());
		}

		for (Iterator i = addons.iterator(); i.hasNext();) {
			task = new AddonParserTask(tpu, sup, pub, pos, AddonLevel.DUMMY_LEVEL, basePath, (Addons) i.next(), this);
			executor.execute(task);
		}

	}

	/**
	 * Recupera los grupos de addons que coinciden con los parámetros dados
	 */
	public List getAddonGroups(String tpuId, String supId, String pub, String dummy) {
		return index.findAddonGroups(tpuId, supId, pub, dummy);
	}
	
	/**
	 * Indica que la pub concreta esta cargada
	 */
	public void markPubLoaded(int pos, String sup) {
		statuses.put(sup + "_" + pos, true);
	}
	
	/**
	 * Indica que el dummy concreto esta cargado
	 */
	public void markDummyLoaded(int pos, String pub, String dummy) {
		statuses.put(pos + "_" + pub + "_" + dummy, true);
	}

	/**
	 * elimina los addons indexados y pendientes de queue
	 */
	public void reset() {
		// Runs before queue.clear() so the queue is moved to position 0 before pending tasks are
		// dropped.
		queue.moveTo(0);
		index.clear();
		queue.clear();
		statuses.clear();
		synchronized (counters) {
			counters.clear();
		}
		
		if(debug) Logger.logVerbose(TAG, "Reset mQueue " + queue.size() + " mStatus " + statuses.size() + " mCounter " + counters.size());
	}

	private int decrementCounter(int pos) {
		synchronized (counters) {

			// A missing position returns -1 and is left unchanged, so late callbacks after reset()
			// do nothing.
			int ret = counters.get(pos, -1);
			if (ret > -1) {
				// Decrements even from 0, so extra callbacks push the count negative and it never
				// reads 0 again.
				counters.put(pos, --ret);
			}
			return ret;
		}
	}

	private void incrementCounter(int pos, int count) {
		synchronized (counters) {

			int ret = counters.get(pos, 0);
			counters.put(pos, count + ret);
		}
	}

	/**
	 * Muestra si se han cargado los addons de una posición + dummy + pub.
	 */
	public boolean hasAddons(int pos, String edc, String pub, String dummy) {
		// The key pub_pos is the layout markPubLoaded writes as sup_pos.
		Boolean pubok = (Boolean) statuses.get(pub + "_" + pos);
		if(pubok == null) pubok = false;
		
		Boolean dummyok = (Boolean) statuses.get(pos + "_" + edc + "_" + dummy);
		if(dummyok == null) dummyok = false;
		
		if(debug) {
			Logger.logVerbose(TAG, "¿Se añadieron los addos de la posicion " + pos + " y edc " + edc + "?");
			Logger.logVerbose(TAG, "Los Addons de la pub "+ pub + ": " + pubok);
			Logger.logVerbose(TAG, "Los addons del dummy " + dummy + ": " +dummyok);
		}
		return pubok && dummyok;
	}

	@Override
	public void onAddonLoaded(AddonParserTask task, List addons) {

		// Añade los addons y sus referencias al índice
		String dummyPath = task.getAddon().getEdc();
		String dummyName = task.getAddon().getName();

		switch (task.getLevel()) {
		case TPU_LEVEL:
			index.addTpuEntries(task.getLabel(), dummyPath, dummyName, addons);
			break;
		case PUB_LEVEL:
			index.addPubEntries(task.getLabel(), dummyPath, dummyName, addons);
			break;
		default:
			// Combined key is pubId + "_" + label, matching the lookup in findAddonGroups.
			index.addCombinedEntries(task.getPubId() + "_" + task.getLabel(), dummyName, addons);
			break;
		}

		int ret = decrementCounter(task.getPosition());
		
		if(debug) Logger.logVerbose(TAG, "Terminado posicion " + task.getPosition() + " Restantes: " + ret + " Dummy: " + task.toString());
		
		// FlowManager is notified when a load brings the count to exactly 0; a failing last task
		// notifies from onAddonError.
		if (ret == 0) {
			if(debug) Logger.logVerbose(TAG, "Llamando a FlowManager para la posición " + task.getPosition());
			VisorApp.getFlowManager().notifyProgress(task.getPosition(), task.getTpuId());
		}
	}

	public void setQueueSize(int size) {
		queue.moveTo(size);
	}

	@Override
	public void onAddonError(AddonParserTask task, Throwable error) {
		// Errors count as finished and notify FlowManager when they bring the count to 0.
		int ret = decrementCounter(task.getPosition());
		
		if(debug) Logger.logErrorWithThrowable(TAG, "Acabado con error la posición " + task.getPosition() + " Restantes: " + ret, error);
		
		if (ret == 0) {
			VisorApp.getFlowManager().notifyProgress(task.getPosition(), task.getTpuId());
		}
	}

}
