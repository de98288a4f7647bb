/*
 * A single Runnable that performs one of many small, unrelated jobs, chosen by kind, with target
 * and payload as its two operands whose types depend on kind. Each constructor only stores these
 * fields; run() switches on kind, casts the operands and performs the matching step, such as
 * handing a future's outcome to a callback, binding a service connection, making a binder request,
 * delivering task results to listeners, caching rendered page parts or draining a queue. The casts
 * are unchecked, so a caller must pair each kind with operands of the types that case reads, or
 * run() throws ClassCastException.
 */
package app.task;

import observe.ObservedValue;
import observe.ValueObserver;

import checks.DeviceCallbackHolder;

import servicecall.ServiceCallTask;

import jobs.JobServiceHelper;

import binder.ParcelHelper;
import binder.ReferrerService;
import binder.ReferrerServiceProxy;
import binder.RemoteCallback;

import ipc.BaseProxy;

import measurement.ExperimentFlags;
import measurement.JobFinisher;
import measurement.MeasurementService;
import measurement.ReferrerRequest;
import measurement.ScreenInfo;
import measurement.SentryOptionsHolder;
import measurement.ServiceClient;
import measurement.ServiceConnectionHandler;
import measurement.ServiceRequestInfo;
import measurement.TriggerLogger;
import measurement.TriggerUploadHolder;
import measurement.WorkerScheduler;

import pdfview.PdfView;
import pdfview.RenderHandler;

import support.CallbackHolder;
import support.PartCache;

import channel.RenderListener;

import render.PagePart;

import android.app.Application;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import messaging.BinderMessenger;

import tasks.CompletableTask;
import tasks.CompletionListener;
import tasks.ContinuationRunner;
import tasks.ListenerRegistration;
import tasks.SuccessListener;
import tasks.TaskExecutionException;
import tasks.TaskHandle;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import errors.CaptureSession;

import coroutine.EmptyContext;

import dispatch.LimitedQueue;

import scheduler.TaskDispatcher;

import lifecycle.ActivityTracker;

import io.sentry.a1_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import fonts.FontCallback;

import futures.FutureResults;

import forwarding.FutureValues;
import forwarding.TransformedFuture;

import completion.Completer;

import connection.ServiceConnectionState;
import connection.ServiceTask;

import result.ConnectionStatus;

import runnables.DeferredRunnable;

import describe.ValueNode;

import app.bridge.CancellableTask;

/**
 * Only kind 16 changes a field after construction, reusing payload as its current runnable, so one
 * instance can stand for a whole run of queued tasks.
 */
public final class DispatchTask implements Runnable {
    /** Selects which operation {@link #run()} performs. */
    public final int kind;

    /**
     * Second operand, cast per kind: for example the callback for kind 0, the Callable for kind 15
     * or the Typeface for the default case.
     */
    public final Object target;

    /**
     * First operand, cast per kind; it is not final because kind 16 replaces it with each next
     * runnable polled from the queue.
     */
    public Object payload;

    /**
     * Stores kind, target and payload exactly as given, so any kind can be built through this
     * constructor.
     */
    public DispatchTask(int kind, Object target, Object payload, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Builds a kind 3 task, with the request as target and the binder service as payload.
     */
    public DispatchTask(ReferrerRequest request, ReferrerService service, ReferrerRequest other) {
        this.kind = 3;
        this.payload = service;
        this.target = request;
    }

    /**
     * Same as the first constructor, with payload given first.
     */
    public DispatchTask(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Runs for kind 18; the whole step holds the connection's lock, so messenger and state change
     * together as seen by other code that locks the connection.
     */
    private void attachBinder() {
        ServiceConnectionState connection = (ServiceConnectionState) this.payload;
        IBinder binder = (IBinder) this.target;
        synchronized (connection) {
            if (binder != null) {
                try {
                    // Wrapping the binder may throw RemoteException; the connection then fails
                    // with code 0 and its state is left unchanged.
                    connection.messenger = new BinderMessenger(binder);
                } catch (RemoteException e) {
                    connection.fail(0, e.getMessage());
                    return;
                }
                // State becomes 2 only after the messenger exists, so the ServiceTask queued next
                // always finds it set.
                connection.state = 2;
                ((ScheduledExecutorService) connection.owner.executor).execute(new ServiceTask(connection, 0));
                return;
            }
            connection.fail(0, "Null service connection");
        }
    }

    /**
     * Kinds 0 to 18 have their own cases; any other kind falls to the default case, which treats
     * payload as the holder of a font callback.
     */
    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                // Waits for the future, then reports to the callback; an ExecutionException is
                // unwrapped so the callback sees the task's own failure, while any other
                // throwable, cancellation included, is passed on as is. onSuccess runs outside the
                // try, so an exception thrown by the callback itself is not routed to onFailure.
                PendingResult future = (PendingResult) this.payload;
                ResultCallback callback = (ResultCallback) this.target;
                Object res;
                try {
                    res = FutureResults.awaitResult(future);
                } catch (ExecutionException e) {
                    callback.onFailure(e.getCause());
                    return;
                } catch (Throwable t) {
                    callback.onFailure(t);
                    return;
                }
                callback.onSuccess(res);
                return;
            case 1:
                // Pushes the current value to the observer, skipping null, so the observer is
                // never called with an empty value.
                ObservedValue source = (ObservedValue) this.payload;
                ValueObserver observer = (ValueObserver) this.target;
                Object value = source.value;
                if (value != null)
                    observer.onValue(value);
                return;
            case 2:
                // Copies the source future's outcome into the transformed future: a value is set
                // on the completer, cancellation cancels without interrupting, and an execution
                // failure sets its cause; with a null completer the outcome is dropped. The
                // finally clears source in every case, dropping the reference once it has been
                // consumed.
                try {
                    TransformedFuture transformed = (TransformedFuture) this.target;
                    Object res2 = FutureValues.awaitValue((PendingResult) this.payload);
                    Completer completer = transformed.completer;
                    if (completer != null)
                        completer.set(res2);
                } catch (CancellationException e) {
                    ((TransformedFuture) this.target).cancel(false);
                } catch (ExecutionException e) {
                    TransformedFuture failed = (TransformedFuture) this.target;
                    Throwable th = e.getCause();
                    Completer failedCompleter = failed.completer;
                    if (failedCompleter != null)
                        failedCompleter.setException(th);
                } finally {
                    ((TransformedFuture) this.target).source = null;
                }
                return;
            case 3:
                // Sends a Bundle holding the package name as a binder transaction with code 1 and
                // reads a Bundle back; a null reply or any exception is logged instead of being
                // thrown.
                ReferrerRequest request = (ReferrerRequest) this.target;
                String packageName = request.packageName;
                SentryOptionsHolder runtime = request.owner.runtime;
                WorkerScheduler scheduler = runtime.scheduler;
                SentryOptionsHolder.requireInitialized(scheduler);
                scheduler.checkOnWorker();
                Bundle bundle = new Bundle();
                bundle.putString("package_name", packageName);
                ReferrerService service = (ReferrerService) this.payload;
                try {
                    BaseProxy proxy = (ReferrerServiceProxy) service;
                    Parcel parcel = proxy.obtainData();
                    ParcelHelper.writeParcelable(parcel, bundle);
                    // transact returns the reply parcel, which is recycled here once the Bundle
                    // has been read from it.
                    Parcel parcel2 = proxy.transact(parcel, 1);
                    Bundle bundle2 = (Bundle) ParcelHelper.readParcelable(parcel2, Bundle.CREATOR);
                    parcel2.recycle();
                    if (bundle2 == null) {
                        TriggerLogger logger = runtime.logger;
                        SentryOptionsHolder.requireInitialized(logger);
                        logger.error.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    TriggerLogger logger2 = runtime.logger;
                    SentryOptionsHolder.requireInitialized(logger2);
                    String message = e.getMessage();
                    logger2.error.logWith(message, "Exception occurred while retrieving the Install Referrer");
                }
                WorkerScheduler scheduler2 = runtime.scheduler;
                SentryOptionsHolder.requireInitialized(scheduler2);
                scheduler2.checkOnWorker();
                throw new IllegalStateException("Unexpected call on client side");
            case 4:
                // Builds the request info with false, then runs a ServiceCallTask of kind 9 that
                // carries the remote callback through the client's service.
                ServiceClient client = ((AppMeasurementDynamiteService) this.target).l.getServiceClient();
                client.checkOnWorker();
                client.checkInitialized();
                ServiceRequestInfo requestInfo = client.buildRequestInfo(false);
                client.runOnService(new ServiceCallTask(client, requestInfo, (RemoteCallback) this.payload, 9));
                return;
            case 5:
                ((TriggerUploadHolder) this.target).applyEnabled((Boolean) this.payload, true);
                return;
            case 6:
                TriggerUploadHolder uploadHolder = ((AppMeasurementDynamiteService) this.target).l.uploadHolder;
                SentryOptionsHolder.requireComponent(uploadHolder);
                io.sentry.internal.debugmeta.c_2 interceptor = (io.sentry.internal.debugmeta.c_2) this.payload;
                uploadHolder.checkOnWorker();
                uploadHolder.checkInitialized();
                io.sentry.internal.debugmeta.c_2 current = uploadHolder.eventInterceptor;
                // Setting the same interceptor again, setting one while none is set, or clearing
                // with null passes. Replacing one interceptor with another gives checkState false.
                if (interceptor != null && interceptor != current)
                    DeviceCallbackHolder.checkState("EventInterceptor already set.", (current == null));
                uploadHolder.eventInterceptor = interceptor;
                return;
            case 7:
                // Sends the current screen to the bound service; when no service is bound it only
                // logs and returns.
                ServiceClient screenClient = (ServiceClient) this.target;
                MeasurementService measurementService = screenClient.service;
                SentryOptionsHolder owner = (SentryOptionsHolder) screenClient.owner;
                if (measurementService == null) {
                    TriggerLogger failLogger = owner.logger;
                    SentryOptionsHolder.requireInitialized(failLogger);
                    failLogger.error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenInfo screen = (ScreenInfo) this.payload;
                    // A null ScreenInfo is sent as id 0 with null name and class; the package name
                    // is always the owner context's.
                    if (screen == null) {
                        measurementService.setCurrentScreen(0L, null, null, owner.context.getPackageName());
                    } else {
                        measurementService.setCurrentScreen(screen.screenId, screen.screenName, screen.screenClass, owner.context.getPackageName());
                    }
                    // Reached only when setCurrentScreen did not throw; a RemoteException is
                    // logged and skips this call.
                    screenClient.onServiceCallSent();
                } catch (RemoteException e2) {
                    TriggerLogger remoteLogger = ((SentryOptionsHolder) screenClient.owner).logger;
                    SentryOptionsHolder.requireInitialized(remoteLogger);
                    remoteLogger.error.logWith(e2, "Failed to send current screen to the service");
                }
                return;
            case 8:
                // Forwards the disconnected component name to the static onServiceDisconnected for
                // the handler's client.
                ServiceConnectionHandler handler = (ServiceConnectionHandler) this.target;
                ServiceClient.onServiceDisconnected(handler.client, (ComponentName) this.payload);
                return;
            case 9:
                // Clears the client's service, then either schedules a reconnect or handles the
                // disconnect at once.
                ServiceConnectionHandler connectionHandler = (ServiceConnectionHandler) this.target;
                ServiceClient disconnectedClient = connectionHandler.client;
                disconnectedClient.service = null;
                // The delayed path needs both the DELAYED_RECONNECT flag and error code 7777; any
                // other code, or the flag off, goes straight to handleDisconnect.
                if (((SentryOptionsHolder) disconnectedClient.owner).config.isEnabled(null, ExperimentFlags.DELAYED_RECONNECT) && ((ConnectionStatus) this.payload).errorCode == 7777) {
                    // The single-thread scheduled pool is created on first use and reused for
                    // later reconnects.
                    if (disconnectedClient.reconnectExecutor == null)
                        disconnectedClient.reconnectExecutor = Executors.newScheduledThreadPool(1);
                    // Wraps this task in a DeferredRunnable of kind 19 and runs it after the
                    // configured RECONNECT_DELAY in milliseconds; for example, a value of 500 runs
                    // it half a second later, and handleDisconnect is not called on this path.
                    disconnectedClient.reconnectExecutor.schedule((Runnable) new DeferredRunnable(19, this), ((Long) ExperimentFlags.RECONNECT_DELAY.get(((SentryOptionsHolder) disconnectedClient.owner).config.values.get(ExperimentFlags.RECONNECT_DELAY))).longValue(), TimeUnit.MILLISECONDS);
                    return;
                }
                disconnectedClient.handleDisconnect();
                return;
            case 10:
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
                // The helper's service must implement JobFinisher; finishJob is given the job
                // parameters held in target.
                JobFinisher finisher = (JobFinisher) (Service) ((JobServiceHelper) this.payload).service;
                finisher.finishJob((JobParameters) this.target);
                return;
            case 11:
                // Delivers a rendered page part to the view: thumbnails go to a bounded list,
                // other parts to the active priority queue, and the view is then redrawn.
                RenderHandler renderHandler = (RenderHandler) this.target;
                PdfView view = renderHandler.view;
                PagePart part = (PagePart) this.payload;
                // Only state 2 triggers the page-count report, and moving to 3 keeps it from being
                // sent again for later parts; with no render listener the state still advances.
                if (view.state == 2) {
                    view.state = 3;
                    CallbackHolder callbacks = view.callbacks;
                    int pages = view.pdfFile.pageCount;
                    RenderListener listener = (RenderListener) callbacks.renderListener;
                    if (listener != null) {
                        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                        hashMap.put("pages", pages);
                        listener.plugin.channel.invokeMethod("onRender", hashMap, null);
                    }
                }
                if (part.thumbnail) {
                    PartCache thumbCache = view.cache;
                    // Keeps at most 8 thumbnails; a part that is already cached is recycled instead of added.
                    synchronized ((ArrayList) thumbCache.thumbnails) {
                        // The duplicate check comes first, so only a part that is added evicts
                        // (and recycles) the oldest thumbnail.
                        boolean cached = false;
                        for (Object cachedPart : (ArrayList) thumbCache.thumbnails) {
                            if (((PagePart) cachedPart).equals(part)) {
                                part.bitmap.recycle();
                                cached = true;
                                break;
                            }
                        }
                        if (!cached) {
                            // Example: with 8 thumbnails cached, adding a new part removes and
                            // recycles the one at index 0 first, so the list stays at 8.
                            while (((ArrayList) thumbCache.thumbnails).size() >= 8) {
                                ((PagePart) ((ArrayList) thumbCache.thumbnails).remove(0)).bitmap.recycle();
                            }
                            ((ArrayList) thumbCache.thumbnails).add(part);
                        }
                    }
                } else {
                    PartCache activeCache = view.cache;
                    synchronized (activeCache.lock) {
                        // makeRoom and offer share one lock, so other code taking that lock never
                        // sees the queue between the two steps.
                        activeCache.makeRoom();
                        ((PriorityQueue) activeCache.activeParts).offer(part);
                    }
                }
                view.invalidate();
                return;
            case 12:
                // A canceled source task cancels the target without calling the continuation;
                // otherwise the continuation's value becomes the target's result.
                if (((CompletableTask) this.payload).canceled) {
                    ((ContinuationRunner) this.target).target.setCanceled();
                } else {
                    Object object;
                    try {
                        object = ((ContinuationRunner) this.target).continuation.apply((TaskHandle) this.payload);
                    } catch (TaskExecutionException failure) {
                        // A TaskExecutionException is unwrapped when its cause is an Exception;
                        // with any other cause the wrapper itself is set. Only Exceptions are
                        // caught, so an Error from the continuation leaves run() uncaught.
                        if (failure.getCause() instanceof Exception) {
                            ((ContinuationRunner) this.target).target.setException((Exception) failure.getCause());
                            return;
                        }
                        ((ContinuationRunner) this.target).target.setException(failure);
                        return;
                    } catch (Exception e) {
                        ((ContinuationRunner) this.target).target.setException(e);
                        return;
                    }
                    ((ContinuationRunner) this.target).target.setResult(object);
                }
                return;
            case 13:
                // The listener is read and called while the registration's lock is held, so the
                // call is ordered against other code that takes the same lock; a null listener is
                // skipped.
                synchronized (((ListenerRegistration) this.target).lock) {
                    CompletionListener completionListener = (CompletionListener) ((ListenerRegistration) this.target).listener;
                    if (completionListener != null)
                        completionListener.onComplete((TaskHandle) this.payload);
                }
                return;
            case 14:
                synchronized (((ListenerRegistration) this.target).lock) {
                    SuccessListener successListener = (SuccessListener) ((ListenerRegistration) this.target).listener;
                    // Only a task that succeeded has a result to hand on.
                    if (successListener != null && ((TaskHandle) this.payload).succeeded())
                        successListener.onSuccess(((TaskHandle) this.payload).getResult());
                }
                return;
            case 15:
                // Completes the task with the Callable's value; Exceptions are set as they are,
                // while any other Throwable is first wrapped in a RuntimeException.
                CompletableTask pendingTask = (CompletableTask) this.payload;
                try {
                    pendingTask.setResult(((Callable) this.target).call());
                } catch (Exception e) {
                    pendingTask.setException(e);
                } catch (Throwable t) {
                    pendingTask.setException(new RuntimeException(t));
                }
                return;
            case 16:
                // Runs up to 16 queued tasks, then hands this worker back to the dispatcher.
                int runs = 0;
                LimitedQueue queue;
                do {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable t) {
                        // A throwing runnable is reported to CaptureSession.handleException and
                        // does not stop the loop.
                        CaptureSession.handleException(EmptyContext.INSTANCE, t);
                    }
                    queue = (LimitedQueue) this.target;
                    // An empty queue ends the task here; nothing is re-dispatched.
                    Runnable next = queue.pollTask();
                    if (next == null)
                        return;
                    this.payload = next;
                } while (++runs < 16);
                // After 16 runs with work left, payload holds the next runnable and this same task
                // is dispatched again for it. Example: the first runnable plus 19 queued ones
                // gives 16 runs in this pass and the remaining 4 in the next.
                TaskDispatcher dispatcher = queue.dispatcher;
                dispatcher.dispatch(queue, this);
                return;
            // Removes the tracker from the application's activity lifecycle callbacks.
            case 17:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((ActivityTracker) this.target);
                return;
            case 18:
                attachBinder();
                return;
            default:
                // Passes the loaded Typeface in target to the font callback held in payload; when
                // none is set the font is dropped.
                FontCallback fontCallback = (FontCallback) ((a1_2) this.payload).p;
                if (fontCallback != null)
                    fontCallback.onFontLoaded((Typeface) this.target);
                return;
        }
    }

    @Override
    public String toString() {
        // Only kind 0 gets its own text, the simple class name plus one node holding the callback;
        // every other kind uses Object's toString.
        switch (this.kind) {
            default:
                return super.toString();
            case 0:
                break;
          }
          CancellableTask helper = new CancellableTask(DispatchTask.class.getSimpleName());
          ValueNode node = new ValueNode();
          ((ValueNode)helper.tail).next = node;
          helper.tail = node;
          node.value = (ResultCallback)this.target;
          return helper.toString();
      }
}
