package com.galdaro.visor.download;

import com.galdaro.visor.database.DownloadsRepository;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.eventdata.EventDataWhat;
import com.galdaro.visor.util.DeviceUtils;
import com.galdaro.visor.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that runs one thread per download and spreads that download's chunks over a shared
 * pool; observers receive DownloadEvent values.
 */
public class DownloadManager extends Observable {

    public static String TAG = "ProgressiveDownload";

    private final int chunkLimit = 3;

    private final int singleSlot = 1;

    private int poolSize;

    private ThreadPoolExecutor executor;

    private static DownloadManager instance;

    HashMap downloads;

    private DownloadManager() {
        poolSize = DeviceUtils.countCpus();
        executor = createExecutor();
        downloads = new HashMap();

    }

    private ThreadPoolExecutor createExecutor() {
        // Core and maximum are equal and the queue is unbounded, so the pool never grows past
        // poolSize and the 30-second keep-alive trims no threads.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 30,
                TimeUnit.SECONDS, new LinkedBlockingQueue());
        ThreadUtils.setThreadNamePrefix(executor, "ProgressiveDownload");
        return executor;
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    // Visible para las clases del paquete que notifican a los observadores.
    @Override
    protected void setChanged() {
        super.setChanged();
    }

    /**
     * Solicita realizar la descarga de una tarea. Si la tarea ya existe, notifica su reanudación y
     * la devuelve. Si no existe, según el estado guardado la inicia o la reanuda.
     *
     * @param id          identificador de la tarea.
     * @param url         url de referencia para iniciar una tarea.
     * @param downLoadObs detector de eventos del ciclo de descarga.
     * @return DownloadTask si la tarea ya existía, o null en otro caso.
     */
    public DownloadTask startOrGetDownload(String id, String url, DownloadListener downLoadObs) {
        // An existing task is returned after its totals are recalculated. Starting a new or
        // resumed download returns null, as do other stored states and a null url or listener.
        DownloadTask dt = (DownloadTask) downloads.get(id);
        if (dt != null) {
            dt.getObserver().onResume(dt);
        } else if (url != null && downLoadObs != null) {
            DownloadStatus dl = DownloadsRepository.getDownloadState(id);
            if (dl == DownloadStatus.NONE) {
                startDownload(id, url, downLoadObs);
                dt = null;
            } else if (dl == DownloadStatus.NEED_RESUME) {
                // Resumed downloads use ResumeListener instead of the caller's listener.
                ResumeListener rObs = new ResumeListener(this, id);
                // inicia una descarga para obtener el FileDescriptor
                startDownload(id, url, rObs);
                dt = null;
            }
        }
        return dt;
    }

    /**
     * Inicia la descarga de una tarea.
     *
     * @param id     identificador de la tarea.
     * @param url    referencia de la tarea.
     * @param listener manejador observador de la tarea.
     */
    private void startDownload(String id, String url, DownloadListener listener) {
        DownloadObserver observer = createObserver(id);
        Set activeChunks = new HashSet();
        Set finishedChunks = new HashSet();
        DownloadTask task = new DownloadTask(this, id, observer, listener, url, activeChunks,
                finishedChunks);
        // Registered before the thread starts, so isDownloading and startOrGetDownload see the
        // task at once.
        downloads.put(id, task);
        DownloadWorker worker = new DownloadWorker(this, listener, task, id);
        Thread workerThread = new Thread(worker);
        workerThread.start();
    }

    /**
     * Actualiza la ultima operacion realizada y dispara la métrica correspondiente.
     *
     * @param id     identificador de la descarga.
     * @param action accion realizada en el destino.
     * @see MetricManager#takePending(String) MetricManager.takePending.
     */
    void updateLastAccess(String id, String action) {
        MetricEvent evento = MetricManager.getInstance().takePending(id);
        // With no pending metric for this id, nothing is recorded.
        if (evento != null) {
            evento.setEventData(new EventDataWhat(action)).getTimeCtx().setEnd(new Date());
            evento.notifyCallback();
        }
    }

    /**
     * Propaga los chunks válidos para ser descargados a lo largo de los slots de descarga
     * concurrente. A medida que cada chunk es descargado, se actualiza el estado de la descarga y
     * se libera el semáforo hasta terminar la tarea o que ocurra una excepción.
     *
     * @param ldt tarea de descarga.
     */
    void runDownloadTasks(DownloadTask ldt) throws Exception {
        // With 1 - n permits, the acquire below returns only after all n chunk workers have
        // released. With 4 items the count starts at -3 and reaches 1 after the fourth release.
        // With no items it starts at 1 and returns at once.
        ldt.setSemaphore(new Semaphore(singleSlot - ldt.getItems().size(), true));
        // cantidad de slots para multi-tarea
        int slots = Math.min(ldt.getItems().size(), chunkLimit);
        // recorre cada item para ser descargado y extraido
        for (Iterator iterator = ldt.getItems().iterator(); iterator.hasNext();) {
            DownloadItem fileDescriptor = (DownloadItem) iterator.next();
            // aquellos en proceso serán los indicados por el numero para concurrencia.
            synchronized (ldt.getActiveChunks()) {
                // At most min(items, 3) items enter the active set, in list order. Every item is
                // still submitted, so the pool bounds how many run at once.
                if (ldt.getActiveChunks().size() < slots) {
                    // si la cantidad de items en proceso es
                    // menor a la definida para descargas de tasks
                    // concurrencia, se agrega el item
                    ldt.getActiveChunks().add(fileDescriptor);
                }
            }
            Runnable runnable = createChunkTask(fileDescriptor, ldt);
            // Kept so restartDownloads can resubmit this task's chunks to a new executor.
            ldt.getPendingTasks().add(runnable);
            executor.submit(runnable);
        }
        // Blocks the download thread; an InterruptedException here reaches DownloadWorker. Only
        // the last error a chunk stored is thrown.
        ldt.getSemaphore().acquire();
        if (ldt.getError() != null) {
            throw ldt.getError();
        }
    }

    private Runnable createChunkTask(DownloadItem item, DownloadTask task) {
        return new ChunkWorker(this, item, task);
    }

    private DownloadObserver createObserver(String targetId) {
        return new ProgressObserver(this, targetId);
    }

    /**
     * Obtiene el listado de items para ser descargados.
     *
     * @param ldt tarea para extraer los items pendientes.
     * @return los items pendientes.
     */
    List collectPendingItems(DownloadTask ldt) {
        List<DownloadItem> pendingItems = new ArrayList<DownloadItem>();
        long totalSize = 0L;
        for (DownloadItem item : (List<DownloadItem>) ldt.getItems()) {
            if (!item.isCompleted()) {
                pendingItems.add(item);
                // A size of -1 means unknown and is replaced by the remote size before it is
                // summed.
                if (item.getSize() == -1L) {
                    prepareFile(item);
                }
            }
            // Completed items also count, so the total covers the whole download, not only what
            // remains.
            totalSize += item.getSize();
        }
        ldt.setTotalBytes(totalSize);
        return pendingItems;
    }

    /**
     * @param targetId identificador de tarea.
     * @return true, si "targetId" existe en la cola de tareas. false, si no existe la tarea o
     *         targetId es nulo.
     */
    public boolean isDownloading(String targetId) {
        return ((DownloadTask) downloads.get(targetId)) != null;
    }

    public String[] getDownloadIds() {
        return (String[]) downloads.keySet().toArray(new String[downloads.keySet().size()]);
    }

    /**
     * Limita la cantidad de threads para tareas a un thread y la prioridad de los mismos mínima.
     */
    public void limitToSingleThread() {
        // The core size goes down before the maximum, because the maximum may not fall below the
        // core size.
        executor.setCorePoolSize(1);
        executor.setMaximumPoolSize(1);
        // Only threads created from now on get the new priority; existing threads keep theirs.
        executor.setThreadFactory(new LowPriorityThreadFactory(this));
    }

    /**
     * Restablece la cantidad de threads para tareas y la restaura la prioridad normal.
     */
    public void restoreThreadPool() {
        // The maximum first: a core size above the maximum is refused by the JDK's executor.
        executor.setMaximumPoolSize(poolSize);
        executor.setCorePoolSize(poolSize);
        executor.setThreadFactory(new NormalPriorityThreadFactory(this));
    }

    /**
     * Cancela la descarga indicada y reinicia el pool, reenviando las tareas pendientes de las
     * demás descargas.
     *
     * @param targetId identificador de la tarea a cancelar.
     */
    public void restartDownloads(String targetId) {
        // shutdownNow interrupts running chunk workers, which stop at their Thread.interrupted()
        // checks. The wait is capped at 60 seconds.
        executor.shutdownNow();
        try {
            executor.awaitTermination(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DownloadTask ldt = (DownloadTask) downloads.get(targetId);
        if (ldt != null) {
            ldt.setError(new DownloadCancelledException(this));
            // onFailure also removes the task from downloads, so the resubmit loop below no longer
            // sees it.
            ldt.getObserver().onFailure(ldt.getError());
            ldt.getSemaphore().release();
        }
        executor.getQueue().clear();
        // The old executor accepts no work after shutdownNow, so a fresh one is built before
        // resubmitting.
        executor = createExecutor();
        // reenvía las tareas de las demás descargas
        for (String id : (Set<String>) downloads.keySet()) {
            if (id.compareTo(targetId) != 0) {
                for (Iterator iterator = ((DownloadTask) downloads.get(id)).getPendingTasks()
                        .iterator(); iterator.hasNext();) {
                    Runnable runnable = (Runnable) iterator.next();
                    executor.submit(runnable);
                }
            }
        }
    }

    /**
     * Obtiene y almacena el tamaño de un archivo.
     *
     * @param descriptorArchivo - Descripcion del archivo a obtener.
     */
    private void prepareFile(DownloadItem descriptorArchivo) {
        long tamanioArchivo =
                ResourcesManager.getInstance().getRemoteSize(descriptorArchivo.getName());
        descriptorArchivo.setSize(tamanioArchivo);
    }

    /**
     * Obtiene el estado de descarga o devuelve el obtenido del cache para una descarga.
     *
     * @param downloadId id de la descarga a obtener.
     * @return estado de la descarga.
     */
    public DownloadStatus getDownloadStatus(String downloadId) {
        DownloadTask ldt = (DownloadTask) downloads.get(downloadId);
        DownloadStatus st;
        if (ldt != null) {
            // FINISHED_SUCCESS also maps to the ready state. Tasks no longer in memory fall back
            // to the stored state.
            if (ldt.getState() == DownloadState.READY_FOR_READING
                    || ldt.getState() == DownloadState.FINISHED_SUCCESS) {
                st = DownloadStatus.DOWNLOADING_AND_READY_FOR_READING;
            } else {
                st = DownloadStatus.DOWNLOADING;
            }
        } else {
            st = DownloadsRepository.getDownloadState(downloadId);
        }
        return st;
    }

    void setDownloadState(DownloadTask task, DownloadState state) {
        synchronized (task.getState()) {
            task.setState(state);
        }
    }

    public void resumeDownload(String publicationId) {
        boolean isDownVar = isDownloading(publicationId);
        if (isDownVar) {
            restartDownloads(publicationId);
        }
    }
}
