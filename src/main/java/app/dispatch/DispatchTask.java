/*
 * Runs one of many small jobs, chosen by an integer kind, on whatever thread or executor it is
 * handed to. The inputs travel in three untyped fields (payload, callbackName and host), and each
 * case casts them to the types it needs, so the constructor and arguments used must match the
 * kind. The jobs include pushing Adjust callbacks and plain text into a WebView as JavaScript
 * calls, running one upload pass and reporting how it ended, loading stored ad settings, building
 * a banner query, and forwarding a message acknowledgement. Other jobs replay lifecycle callbacks,
 * try consent-form actions against handlers, and perform analytics steps such as saving default
 * event parameters, filtering and evaluating events, and fetching the app instance id.
 */
package app.dispatch;

import admob.AdSettings;

import analytics.AnalyticsDatabase;
import analytics.AnalyticsEngine;
import analytics.AnalyticsLog;
import analytics.AnalyticsRuntime;
import analytics.AnalyticsService;
import analytics.AppInfo;
import analytics.ConditionalProperty;
import analytics.ConfigStore;
import analytics.EventNames;
import analytics.EventParams;
import analytics.EventParcel;
import analytics.JobServiceHelper;
import analytics.LogChannel;
import analytics.ParamUtils;
import analytics.ProtoUtils;
import analytics.ReferrerClient;
import analytics.ReferrerConnection;
import analytics.RemoteService;
import analytics.RemoteServiceClient;
import analytics.SafeAppId;
import analytics.Scheduler;
import analytics.UserAttribute;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import checks.Checks;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.alhpavpncore.beyla.impl.UploadPolicy;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzd;
import com.google.android.gms.internal.ads.Ad;
import com.google.android.gms.internal.ads.G9;
import com.google.android.gms.internal.ads.Nd;
import com.google.android.gms.internal.ads.R4;
import com.google.android.gms.internal.measurement.G;
import com.google.android.gms.internal.measurement.I_2;
import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.R0_2;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.w_2;
import com.google.android.gms.internal.measurement.zzc;
import com.google.android.gms.measurement.internal.zziq;
import com.google.android.ump.ConsentInformation;
import com.google.common.reflect.L_2;

import common.Logger;
import common.SwitchTask;

import consent.ActionHandler;
import consent.ConsentState;
import consent.FormBuilder;
import consent.FormLoadTask;
import consent.FormLoader;
import consent.FormResources;
import consent.FormView;
import consent.MainThread;
import consent.NameMapper;
import consent.Results;

import core.AppContext;

import flow.ConsentRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import jobs.JobCallback;

import lifecycle.LifecycleHost;

import listeners.UpdateListener;

import messaging.DirectExecutor;
import messaging.IncomingMessage;
import messaging.LatchListener;
import messaging.MessageRequest;
import messaging.MessengerClient;

import org.json.JSONException;
import org.json.JSONObject;

import overlay.OverlayHelper;

import prefs.Settings;

import query.QueryGenerator;

import relay.EventRelay;

import request.BannerRequest;
import request.BannerRequestBuilder;

import services.ServiceRegistry;

import stats.UploadStats;

import store.EventStore;

import tasks.PendingResult;

import upload.UploadManager;
import upload.UploadRequest;

import validation.Require;

import web.AdWebView;
import web.CallableTask;

/**
 * All four fields are final and are set once by one of the five constructors. run() only reads
 * them, so a task carries no state from one run to the next.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Kinds 0 to 25 have their own case, and any other value falls
     * through to the default overlay attach.
     */
    public final int kind;
    /**
     * Main input of the job. Its type depends on kind: an Adjust result object for 0 to 4, the
     * message text for 5, an AtomicReference that receives the result for 23, and so on.
     */
    public final Object payload;
    /**
     * Despite its name, this holds a JavaScript function name only for kinds 0 to 5. Other kinds
     * put an upload hint, a Bundle, an AppInfo, a listener, a log or a message here.
     */
    public final Object callbackName;
    /**
     * The object the job acts on or through, such as the WebView, the UploadManager, a Context, an
     * analytics service or a remote client.
     */
    public final Object host;

    /**
     * Takes the arguments in payload, callbackName, host order, unlike the constructors below that
     * put host earlier.
     */
    public DispatchTask(int kind, Object payload, Object callbackName, Object host) {
        this.kind = kind;
        this.payload = payload;
        this.callbackName = callbackName;
        this.host = host;
    }

    @Override
    public void run() {
        // Each case ends with return, so exactly one job runs per call and no case falls into the
        // next.
        switch (this.kind) {
            case 0:
                this.sendAdjustAttribution();
                return;
            case 1:
                this.sendAdjustSessionSuccess();
                return;
            case 2:
                this.sendAdjustSessionFailure();
                return;
            case 3:
                this.sendAdjustEventSuccess();
                return;
            case 4:
                this.sendAdjustEventFailure();
                return;
            case 5:
                this.sendJsMessage();
                return;
            case 6:
                this.reportUploadHint();
                return;
            case 7:
                this.dispatchUpload();
                return;
            case 8:
                this.notifyAdListener();
                return;
            case 9:
                this.loadAdmobSettings();
                return;
            case 10:
                this.loadBannerAd();
                return;
            case 11:
                this.handleInstallMessage();
                return;
            case 12: {
                // Replays the lifecycle steps that a late-registered callback missed, based on how
                // far the host has progressed. For example, host state 3 calls c, then f, then d,
                // in that order.
                LifecycleCallback lifecycleCallback = (LifecycleCallback) this.payload;
                // A state above 0 means the host has started, so c receives the bundle saved under
                // the key held in callbackName, or null when nothing was saved.
                if (((LifecycleHost) this.host).state > 0) {
                    Bundle bundle = ((LifecycleHost) this.host).savedState;
                    lifecycleCallback.c(bundle != null ? bundle.getBundle((String) this.callbackName) : null);
                }
                // The thresholds are checked in increasing order, so each callback fires only
                // after the ones before it.
                if (((LifecycleHost) this.host).state >= 2) {
                    lifecycleCallback.f();
                }
                if (((LifecycleHost) this.host).state >= 3) {
                    lifecycleCallback.d();
                }
                if (((LifecycleHost) this.host).state >= 4) {
                    lifecycleCallback.g();
                }
                if (((LifecycleHost) this.host).state >= 5) {
                    lifecycleCallback.getClass();
                }
                return;
            }
            case 13: {
                // Same replay as case 12, but it reads the progress value and the saved bundle
                // through zzd's static accessors instead of fields.
                LifecycleCallback callback = (LifecycleCallback) this.payload;
                Bundle bundle = null;
                if (zzd.zza((zzd) this.host) > 0) {
                    // A missing saved bundle leaves bundle null, and c is still called with null.
                    if (zzd.zzb((zzd) this.host) != null) {
                        bundle = zzd.zzb((zzd) this.host).getBundle((String) this.callbackName);
                    }
                    callback.c(bundle);
                }
                if (zzd.zza((zzd) this.host) >= 2) {
                    callback.f();
                }
                if (zzd.zza((zzd) this.host) >= 3) {
                    callback.d();
                }
                if (zzd.zza((zzd) this.host) >= 4) {
                    callback.g();
                }
                if (zzd.zza((zzd) this.host) >= 5) {
                    callback.getClass();
                    return;
                }
                return;
            }
            case 14: {
                // Tries a consent-form action on each handler in array order until one reports it
                // handled the action.
                ActionHandler[] actionHandlers = (ActionHandler[]) this.host;
                String action = (String) this.callbackName;
                // A null or empty action name is logged and dropped before any handler is tried.
                if (TextUtils.isEmpty(action)) {
                    Log.d("UserMessagingPlatform", "Error on action: empty action name");
                    return;
                }
                // Handlers only ever see the lowercased name, so "Dismiss" and "dismiss" reach
                // them as the same action.
                action = action.toLowerCase();
                String args = (String) this.payload;
                JSONObject jsonObject;
                // Missing arguments become an empty JSON object. Malformed arguments abort the
                // whole action, and no handler is tried.
                if (TextUtils.isEmpty(args)) {
                    jsonObject = new JSONObject();
                } else {
                    try {
                        jsonObject = new JSONObject(args);
                    } catch (JSONException jsonException) {
                        Log.d("UserMessagingPlatform", "Action[" + action + "]: failed to parse args: " + args);
                        return;
                    }
                }
                Log.d("UserMessagingPlatform", "Action[" + action + "]: " + jsonObject.toString());
                // the first handler that reports the action as handled ends the search
                for (ActionHandler actionHandler : actionHandlers) {
                    // Each handler's check runs on that handler's own executor. task.get() then
                    // blocks this thread until the check finishes, so handlers are tried strictly
                    // one at a time.
                    FutureTask task = new FutureTask<>(new CallableTask(2, actionHandler, action, jsonObject));
                    actionHandler.getExecutor().execute(task);
                    try {
                        // A false result moves on to the next handler. If a handler throws or the
                        // wait is interrupted, that is logged and the loop also continues with the
                        // next handler.
                        if (!(Boolean) task.get()) continue;
                        return;
                    } catch (ExecutionException executionException) {
                        Throwable exceptionCause = executionException.getCause();
                        Log.d("UserMessagingPlatform", "Failed to run Action[" + action + "]: ", exceptionCause);
                    } catch (InterruptedException interruptedException) {
                        Log.d("UserMessagingPlatform", "Thread interrupted for Action[" + action + "]: ", interruptedException);
                    }
                }
                return;
            }
            case 15: {
                // Tells the update listener the request finished, then preloads a consent form
                // only if privacy options are required or their status is unknown.
                ConsentRequester requester = (ConsentRequester) this.payload;
                UpdateListener listener = (UpdateListener) this.callbackName;
                ConsentState consentState = (ConsentState) this.host;
                Handler handler = requester.mainHandler;
                // getClass() throws NullPointerException here if the listener is null, so the
                // failure surfaces on this thread and not later inside the posted task.
                listener.getClass();
                // The listener is notified through the requester's main-thread handler before any
                // form work starts. A failed preload therefore does not hold the notification
                // back.
                handler.post(new SwitchTask(19, listener));
                if (consentState.privacyOptionsStatus != ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED) {
                    FormLoader formLoader = requester.formLoader;
                    FormResources formResources = formLoader.resources.get();
                    // Without cached form resources no form can be built, so the preload is
                    // skipped and only an error is logged.
                    if (formResources == null) {
                        Log.e("UserMessagingPlatform", "Failed to load and cache a form due to null consent form resources.");
                    } else {
                        FormBuilder formBuilder = formLoader.builderProvider.get();
                        formBuilder.resources = formResources;
                        FormView formView = (FormView) formBuilder.build().formProvider.get();
                        // The preloading flag is set before the load task is posted to the main
                        // thread, so the form view already carries it when loading begins.
                        formView.preloading = true;
                        MainThread.handler.post(new FormLoadTask(0, formLoader, formView));
                    }
                }
                return;
            }
            case 16: {
                // Asks the install referrer binder service for data about the package named in the
                // connection, and must run on the analytics worker thread.
                ReferrerConnection connection = (ReferrerConnection) this.host;
                ReferrerClient client = connection.client;
                String packageName = connection.packageName;
                I_2 referrerService = (I_2) this.payload;
                AnalyticsRuntime runtime = client.runtime;
                Scheduler scheduler = runtime.scheduler;
                // Must run on the analytics worker thread; the same check is repeated at the end.
                AnalyticsRuntime.requireInitialized(scheduler);
                scheduler.assertOnWorker();
                AnalyticsLog log = runtime.log;
                // A null service means the connection was never set up. That case only logs a
                // warning, and no call is attempted.
                if (referrerService != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("package_name", packageName);
                    try {
                        // The request Bundle carrying package_name is written into the outgoing
                        // parcel. The reply is read back as a Bundle, and the reply parcel is
                        // recycled right after reading.
                        R4 binder = (J_2) referrerService;
                        Parcel parcel = binder.c0();
                        G.c(parcel, bundle);
                        Parcel reply = binder.v2(parcel, 1);
                        Bundle response = (Bundle) G.a(reply, Bundle.CREATOR);
                        reply.recycle();
                        if (response == null) {
                            AnalyticsRuntime.requireInitialized(log);
                            log.errorLog.log("Install Referrer Service returned a null response");
                        }
                    } catch (Exception exception) {
                        AnalyticsRuntime.requireInitialized(log);
                        log.errorLog.logArg(exception.getMessage(), "Exception occurred while retrieving the Install Referrer");
                    }
                } else {
                    AnalyticsRuntime.requireInitialized(log);
                    log.warningLog.log("Attempting to use Install Referrer Service while it is not initialized");
                }
                Scheduler scheduler2 = client.runtime.scheduler;
                AnalyticsRuntime.requireInitialized(scheduler2);
                scheduler2.assertOnWorker();
                // The request completes here whether or not the service call worked.
                return;
            }
            case 17: {
                // Saves the default event parameters for one app as a serialized protocol message
                // in the default_event_params table.
                AnalyticsService service = (AnalyticsService) this.payload;
                String appId = (String) this.callbackName;
                Bundle params = (Bundle) this.host;
                AnalyticsDatabase database = service.engine.database;
                // These checks require the database component to exist, this thread to be the
                // worker, and the database to be active before anything is written.
                AnalyticsEngine.ensureComponent(database);
                database.checkOnWorkerThread();
                database.checkActive();
                AnalyticsRuntime runtime = database.owner;
                // An empty app id fails fast here, before any parameter is read.
                Require.notEmpty(appId);
                EventParams eventParams;
                // Null or empty params still produce an empty EventParams, so a row with no
                // parameters is written for the app.
                if (params != null && !params.isEmpty()) {
                    // drop parameters whose name or value cannot be stored
                    Bundle paramsCopy = new Bundle(params);
                    Iterator<String> iterator = paramsCopy.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // A null key is logged and then reaches iterator.remove() below, which
                        // drops the entry.
                        if (key == null) {
                            AnalyticsLog nameLog = runtime.log;
                            AnalyticsRuntime.requireInitialized(nameLog);
                            nameLog.errorLog.log("Param name can't be null");
                        } else {
                            ParamUtils paramUtils = runtime.paramUtils;
                            AnalyticsRuntime.requireCreated(paramUtils);
                            // normalizeValue returns null for a value that cannot be stored. Such
                            // an entry gets a warning and is removed. Otherwise the normalized
                            // value replaces the original under the same key. For example, {"a":
                            // 5, null: "x"} keeps only "a".
                            Object value = paramUtils.normalizeValue(paramsCopy.get(key), key);
                            if (value != null) {
                                ParamUtils valueUtils = runtime.paramUtils;
                                AnalyticsRuntime.requireCreated(valueUtils);
                                valueUtils.putValue(paramsCopy, key, value);
                                continue;
                            }
                            AnalyticsLog valueLog = runtime.log;
                            AnalyticsRuntime.requireInitialized(valueLog);
                            String formattedKey = runtime.formatter.formatParam(key);
                            valueLog.warningLog.logArg(formattedKey, "Param value can't be null");
                        }
                        iterator.remove();
                    }
                    eventParams = new EventParams(paramsCopy);
                } else {
                    eventParams = new EventParams(new Bundle());
                }
                ProtoUtils protoUtils = database.protoUtils();
                g1_2 paramsBuilder = h1_2.E();
                paramsBuilder.d();
                h1_2.B(0L, (h1_2) paramsBuilder.t);
                BaseBundle paramBundle = eventParams.bundle;
                // Each remaining entry becomes one nested parameter built by protoUtils from its
                // name and value. Filtering has already made every value non-null.
                for (String key : paramBundle.keySet()) {
                    k1_2 paramBuilder = l1_2.F();
                    paramBuilder.g(key);
                    Object value = paramBundle.get(key);
                    Require.notNull(value);
                    protoUtils.setValue(paramBuilder, value);
                    paramsBuilder.f(paramBuilder);
                }
                // The built message is serialized to bytes. Those bytes and their length go into
                // the debug log and the parameters column.
                byte[] data = ((h1_2) paramsBuilder.b()).c();
                AnalyticsLog log = database.logger();
                String formattedAppId = database.formatter().formatAppId(appId);
                Integer dataSize = data.length;
                log.debugLog.logArgs(formattedAppId, "Saving default event parameters, appId, data size", dataSize);
                // The row has only app_id and parameters, so a replaced row keeps no other columns
                // from before.
                ContentValues contentValues = new ContentValues();
                contentValues.put("app_id", appId);
                contentValues.put("parameters", data);
                try {
                    // A row that clashes on a constraint is replaced instead of failing. A -1
                    // result and an SQLiteException are both only logged; nothing is rethrown.
                    if (database.getDatabase().insertWithOnConflict("default_event_params", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                        database.logger().errorLog.logArg(AnalyticsLog.safeAppId(appId), "Failed to insert default event parameters (got -1). appId");
                    }
                } catch (SQLiteException sqliteException) {
                    AnalyticsLog errorLog = database.logger();
                    SafeAppId safeAppId = AnalyticsLog.safeAppId(appId);
                    errorLog.errorLog.logArgs(safeAppId, "Error storing default event parameters. appId", sqliteException);
                }
                return;
            }
            case 18:
                ((AnalyticsService) this.host).engine.prepare();
                if (((ConditionalProperty) this.payload).property.getValue() == null) {
                    ((AnalyticsService) this.host).engine.clearConditional((ConditionalProperty) this.payload, (AppInfo) this.callbackName);
                    return;
                } else {
                    ((AnalyticsService) this.host).engine.setConditional((ConditionalProperty) this.payload, (AppInfo) this.callbackName);
                    return;
                }
            case 19: {
                AnalyticsService service = (AnalyticsService) this.host;
                // Renames some campaign events, then either dispatches the event directly or first
                // runs it through a per-package evaluator that may edit it or create more events.
                EventParcel event = (EventParcel) this.payload;
                service.getClass();
                // A _cmp event whose _cis is "referrer broadcast" or "referrer API" is rebuilt as
                // _cmpx with the same params, origin and timestamp. This keeps it from being
                // recorded as an ordinary _cmp event.
                if ("_cmp".equals(event.name)) {
                    EventParams eventParams = event.params;
                    if (eventParams != null) {
                        BaseBundle bundle = eventParams.bundle;
                        if (bundle.size() != 0) {
                            String string = bundle.getString("_cis");
                            if ("referrer broadcast".equals(string) || "referrer API".equals(string)) {
                                AnalyticsLog log = service.engine.log();
                                String eventText = event.toString();
                                log.verboseLog.logArg(eventText, "Event has been filtered ");
                                event = new EventParcel("_cmpx", event.params, event.origin, event.timestamp);
                            }
                        }
                    }
                }
                String eventName = event.name;
                AnalyticsService target = (AnalyticsService) this.host;
                AppInfo appInfo = (AppInfo) this.callbackName;
                AnalyticsEngine engine = target.engine;
                ConfigStore configStore = engine.configStore;
                ProtoUtils protoUtils = engine.protoUtils;
                AnalyticsEngine.ensureComponent(configStore);
                String packageName = appInfo.packageName;
                // With an empty package name, or no config for it, or a config whose r() is 0,
                // evaluation is skipped and the event goes straight to dispatchEvent below.
                if (!TextUtils.isEmpty(packageName)) {
                    R0_2 config = (R0_2) configStore.configs.get(packageName);
                    if (config != null && config.r() != 0) {
                        LogChannel debugLog = engine.log().debugLog;
                        String configAppId = appInfo.packageName;
                        debugLog.logArg(configAppId, "EES config found for");
                        ConfigStore evaluatorStore = engine.configStore;
                        AnalyticsEngine.ensureComponent(evaluatorStore);
                        w_2 evaluator = null;
                        if (!TextUtils.isEmpty(configAppId)) {
                            evaluator = (w_2) evaluatorStore.evaluators.get(configAppId);
                        }
                        // The evaluator is looked up separately from the config, so a config can
                        // exist while no evaluator is loaded. That case is logged below and the
                        // event is dispatched unchanged.
                        if (evaluator != null) {
                            boolean applied = false;
                            try {
                                AnalyticsEngine.ensureComponent(protoUtils);
                                HashMap map = ProtoUtils.toMap(event.params.copyBundle(), true);
                                // The evaluator sees the mapped name when a mapping exists and the
                                // original name otherwise, together with the params as a map and
                                // the event timestamp.
                                String mappedName = NameMapper.map(eventName, EventNames.internalNames, EventNames.publicNames);
                                String evaluatedName = mappedName == null ? eventName : mappedName;
                                applied = evaluator.b(new com.google.android.gms.internal.measurement.c(map, evaluatedName, event.timestamp));
                            } catch (zzc zzcException) {
                                engine.log().errorLog.logArgs(appInfo.appId, "EES error. appId, eventName", eventName);
                            }
                            // When the evaluator did not apply, the original event is dispatched
                            // once and nothing else is sent.
                            if (!applied) {
                                engine.log().debugLog.logArg(eventName, "EES was not applied to event");
                                target.dispatchEvent(event, appInfo);
                                return;
                            }
                            L_2 result = evaluator.c;
                            // result.u and result.t are compared. When they differ, the evaluator
                            // changed the event, and the changed version replaces the original
                            // instead of being sent alongside it.
                            boolean edited = !((com.google.android.gms.internal.measurement.c) result.u)
                                    .equals(result.t);
                            if (edited) {
                                engine.log().debugLog.logArg(eventName, "EES edited event");
                                AnalyticsEngine.ensureComponent(protoUtils);
                                target.dispatchEvent(ProtoUtils.toEvent((com.google.android.gms.internal.measurement.c) result.u), appInfo);
                            } else {
                                target.dispatchEvent(event, appInfo);
                            }
                            // Events the evaluator created are dispatched after the main event,
                            // one by one in list order.
                            if (!((List) evaluator.c.v).isEmpty()) {
                                for (com.google.android.gms.internal.measurement.c createdEvent : (List<com.google.android.gms.internal.measurement.c>) result.v) {
                                    AnalyticsLog log = engine.log();
                                    String createdName = createdEvent.a;
                                    log.debugLog.logArg(createdName, "EES logging created event");
                                    AnalyticsEngine.ensureComponent(protoUtils);
                                    target.dispatchEvent(ProtoUtils.toEvent(createdEvent), appInfo);
                                }
                            }
                            return;
                        }
                        // Reached only when a config exists but no evaluator is loaded. Execution
                        // then continues to the plain dispatch below.
                        engine.log().debugLog.logArg(configAppId, "EES not loaded for");
                    }
                }
                target.dispatchEvent(event, appInfo);
                return;
            }
            case 20:
                ((AnalyticsService) this.host).engine.prepare();
                ((AnalyticsService) this.host).engine.logEventForApp((EventParcel) this.payload, (String) this.callbackName);
                return;
            case 21:
                ((AnalyticsService) this.host).engine.prepare();
                if (((UserAttribute) this.payload).getValue() == null) {
                    ((AnalyticsService) this.host).engine.clearUserProperty(((UserAttribute) this.payload).name, (AppInfo) this.callbackName);
                    return;
                } else {
                    ((AnalyticsService) this.host).engine.setUserProperty((UserAttribute) this.payload, (AppInfo) this.callbackName);
                    return;
                }
            case 22: {
                // Starts as null so the finally block can hand back null on every early return or
                // failure.
                String appInstanceId = null;
                try {
                    // Without analytics storage consent, the cached id is cleared in both app
                    // state and prefs, so neither copy outlives the denial.
                    if (!((RemoteServiceClient) this.host).prefs().getConsentState().i(zziq.zza.ANALYTICS_STORAGE)) {
                        ((RemoteServiceClient) this.host).getLog().infoLog.log("Analytics storage consent denied; will not get app instance id");
                        ((RemoteServiceClient) this.host).appState().setAppInstanceId(null);
                        ((RemoteServiceClient) this.host).prefs().appInstanceId.set(null);
                        return;
                    }
                    RemoteService remoteService = ((RemoteServiceClient) this.host).service;
                    // With no bound service, nothing is fetched and the caller still receives null
                    // through the finally block.
                    if (remoteService == null) {
                        ((RemoteServiceClient) this.host).getLog().errorLog.log("Failed to get app instance id");
                        return;
                    }
                    Require.notNull((AppInfo) this.payload);
                    appInstanceId = remoteService.getAppInstanceId((AppInfo) this.payload);
                    // A null id from the service leaves the cached copies as they were. Only a
                    // real id overwrites them.
                    if (appInstanceId != null) {
                        ((RemoteServiceClient) this.host).appState().setAppInstanceId(appInstanceId);
                        ((RemoteServiceClient) this.host).prefs().appInstanceId.set(appInstanceId);
                    }
                    ((RemoteServiceClient) this.host).afterCall();
                    return;
                } catch (RemoteException remoteException) {
                    ((RemoteServiceClient) this.host).getLog().errorLog.logArg(remoteException, "Failed to get app instance id");
                    return;
                } finally {
                    ((RemoteServiceClient) this.host).bridge().returnString(appInstanceId, (W_2) this.callbackName);
                }
            }
            case 23:
                // Same fetch as case 22, but the result is published into the AtomicReference and
                // waiting threads are woken. notify() is only legal while this thread holds the
                // reference's monitor, hence the synchronized block.
                synchronized ((AtomicReference) this.payload) {
                    try {
                        if (!((RemoteServiceClient) this.host).prefs().getConsentState().i(zziq.zza.ANALYTICS_STORAGE)) {
                            ((RemoteServiceClient) this.host).getLog().infoLog.log("Analytics storage consent denied; will not get app instance id");
                            ((RemoteServiceClient) this.host).appState().setAppInstanceId(null);
                            ((RemoteServiceClient) this.host).prefs().appInstanceId.set(null);
                            ((AtomicReference) this.payload).set(null);
                            return;
                        }
                        RemoteService remoteService = ((RemoteServiceClient) this.host).service;
                        // With no service, the reference keeps whatever value it held before. The
                        // finally block still wakes the waiters.
                        if (remoteService == null) {
                            ((RemoteServiceClient) this.host).getLog().errorLog.log("Failed to get app instance id");
                            return;
                        }
                        Require.notNull((AppInfo) this.callbackName);
                        ((AtomicReference) this.payload).set(remoteService.getAppInstanceId((AppInfo) this.callbackName));
                        String appInstanceId = (String) ((AtomicReference) this.payload).get();
                        if (appInstanceId != null) {
                            ((RemoteServiceClient) this.host).appState().setAppInstanceId(appInstanceId);
                            ((RemoteServiceClient) this.host).prefs().appInstanceId.set(appInstanceId);
                        }
                        ((RemoteServiceClient) this.host).afterCall();
                        return;
                    } catch (RemoteException remoteException) {
                        ((RemoteServiceClient) this.host).getLog().errorLog.logArg(remoteException, "Failed to get app instance id");
                    } finally {
                        // wake the thread waiting on the reference, whatever the outcome
                        ((AtomicReference) this.payload).notify();
                    }
                }
                return;
            case 24: {
                // Forwards the default event parameters Bundle to the remote service for the given
                // app.
                RemoteServiceClient client = (RemoteServiceClient) this.host;
                RemoteService remoteService = client.service;
                // A missing service is only logged. The parameters are not kept for a later
                // attempt.
                if (remoteService == null) {
                    client.getLog().errorLog.log("Failed to send default event parameters to service");
                    return;
                }
                try {
                    Require.notNull((AppInfo) this.payload);
                    remoteService.setDefaultEventParams((Bundle) this.callbackName, (AppInfo) this.payload);
                    return;
                } catch (RemoteException remoteException) {
                    ((RemoteServiceClient) this.host).getLog().errorLog.logArg(remoteException, "Failed to send default event parameters to service");
                    return;
                }
            }
            case 25: {
                // Logs that the last upload request was processed and then finishes the job with
                // its parameters.
                JobCallback jobCallback = (JobCallback) this.payload;
                AnalyticsLog log = (AnalyticsLog) this.callbackName;
                JobParameters jobParameters = (JobParameters) this.host;
                // getClass() throws at once if no callback was given, before anything is logged or
                // finished.
                jobCallback.getClass();
                log.debugLog.log("AppMeasurementJobService processed last upload request.");
                ((JobServiceHelper) jobCallback.service).finishJob(jobParameters);
                return;
            }
            default:
                ((OverlayHelper) this.host).attach((View) this.payload, (FrameLayout) this.callbackName);
                return;
        }
    }

    /**
     * Here host is the second argument, and the two strings fill callbackName and then payload.
     * This fits kinds where both of those are strings, such as 5 with a function name and a
     * message.
     */
    public DispatchTask(int kind, Object host, String callbackName, String payload)
    {
        this.kind = kind;
        this.callbackName = callbackName;
        this.payload = payload;
        this.host = host;
    }

    /**
     * Fixes kind 9, so run() loads ad settings from the given context's shared preferences into
     * settings.
     */
    public DispatchTask(AdSettings settings, Context context) {
        this.kind = 9;
        this.payload = settings;
        this.host = context;
        this.callbackName = "admob";
    }

    /**
     * Fixes kind 7. The hint and source given here reach endSession, which builds the continue
     * hint and the upload statistics from them.
     */
    public DispatchTask(UploadManager manager, String hint, String source) {
        this.kind = 7;
        this.host = manager;
        this.callbackName = hint;
        this.payload = source;
    }

    /**
     * Same fields as the first constructor, but kind comes last and host first.
     */
    public DispatchTask(Object host, Object payload, Object callbackName, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
        this.callbackName = callbackName;
    }

    /**
     * Turns an attribution result into a JSON object and passes it to the page's JavaScript
     * function. A null field is written as JSONObject.NULL, so the key is still present with a
     * null value.
     */
    private void sendAdjustAttribution() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("trackerName", ((AdjustAttribution)this.payload).trackerName == null?JSONObject.NULL:((AdjustAttribution)this.payload).trackerName );
            jsonData.put("trackerToken", ((AdjustAttribution)this.payload).trackerToken == null?JSONObject.NULL:((AdjustAttribution)this.payload).trackerToken );
            jsonData.put("campaign", ((AdjustAttribution)this.payload).campaign == null?JSONObject.NULL:((AdjustAttribution)this.payload).campaign );
            jsonData.put("network", ((AdjustAttribution)this.payload).network == null?JSONObject.NULL:((AdjustAttribution)this.payload).network );
            jsonData.put("creative", ((AdjustAttribution)this.payload).creative == null?JSONObject.NULL:((AdjustAttribution)this.payload).creative );
            jsonData.put("adgroup", ((AdjustAttribution)this.payload).adgroup == null?JSONObject.NULL:((AdjustAttribution)this.payload).adgroup );
            jsonData.put("clickLabel", ((AdjustAttribution)this.payload).clickLabel == null?JSONObject.NULL:((AdjustAttribution)this.payload).clickLabel );
            jsonData.put("adid", ((AdjustAttribution)this.payload).adid == null?JSONObject.NULL:((AdjustAttribution)this.payload).adid );
            jsonData.put("costType", ((AdjustAttribution)this.payload).costType == null?JSONObject.NULL:((AdjustAttribution)this.payload).costType );
            // A missing or NaN cost becomes 0.0. JSONObject.put rejects NaN, so passing NaN
            // through would end in the catch block and skip the call.
            jsonData.put("costAmount", (((AdjustAttribution)this.payload).costAmount != null && !((AdjustAttribution)this.payload).costAmount.isNaN())?((AdjustAttribution)this.payload).costAmount.doubleValue():0.0 );
            jsonData.put("costCurrency", ((AdjustAttribution)this.payload).costCurrency == null?JSONObject.NULL:((AdjustAttribution)this.payload).costCurrency );
            jsonData.put("fbInstallReferrer", ((AdjustAttribution)this.payload).fbInstallReferrer == null?JSONObject.NULL:((AdjustAttribution)this.payload).fbInstallReferrer );
            // For example, callbackName "onAttr" yields "javascript:onAttr({...});". WebView calls
            // like loadUrl belong on the WebView's UI thread, so this kind has to run there.
            String strJs = "javascript:" + (String)this.callbackName + "(" + jsonData.toString() + ");";
            ((WebView)this.host).loadUrl(strJs);
        }
        catch(Exception ex)
        {
            // Any failure, including a bad cast of payload or host, is only printed. Nothing
            // reaches the page and nothing is rethrown.
            ex.printStackTrace();
        }
    }

    /**
     * Sends a session success to the page's function in the same javascript: URL form, with null
     * fields written as JSON null.
     */
    private void sendAdjustSessionSuccess() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("message", ((AdjustSessionSuccess)this.payload).message == null?JSONObject.NULL:((AdjustSessionSuccess)this.payload).message);
            jsonData.put("adid", ((AdjustSessionSuccess)this.payload).adid == null?JSONObject.NULL:((AdjustSessionSuccess)this.payload).adid);
            jsonData.put("timestamp", ((AdjustSessionSuccess)this.payload).timestamp == null?JSONObject.NULL:((AdjustSessionSuccess)this.payload).timestamp);
            jsonData.put("jsonResponse", ((AdjustSessionSuccess)this.payload).jsonResponse == null?JSONObject.NULL:((AdjustSessionSuccess)this.payload).jsonResponse);
            String strJs = "javascript:" + (String)this.callbackName + "(" + jsonData.toString() + ");";
            ((WebView)this.host).loadUrl(strJs);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a session failure in the same form as the success case, plus a willRetry flag.
     */
    private void sendAdjustSessionFailure() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("message", ((AdjustSessionFailure)this.payload).message == null?JSONObject.NULL:((AdjustSessionFailure)this.payload).message);
            jsonData.put("adid", ((AdjustSessionFailure)this.payload).adid == null?JSONObject.NULL:((AdjustSessionFailure)this.payload).adid);
            jsonData.put("timestamp", ((AdjustSessionFailure)this.payload).timestamp == null?JSONObject.NULL:((AdjustSessionFailure)this.payload).timestamp);
            // willRetry is sent as the string "true" or "false", not as a JSON boolean, so page
            // code comparing against true would not match.
            jsonData.put("willRetry", String.valueOf(((AdjustSessionFailure)this.payload).willRetry));
            jsonData.put("jsonResponse", ((AdjustSessionFailure)this.payload).jsonResponse == null?JSONObject.NULL:((AdjustSessionFailure)this.payload).jsonResponse);
            String strJs = "javascript:" + (String)this.callbackName + "(" + jsonData.toString() + ");";
            ((WebView)this.host).loadUrl(strJs);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sends an event success, including the event token and callback id, to the page's function.
     */
    private void sendAdjustEventSuccess() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("eventToken", ((AdjustEventSuccess)this.payload).eventToken == null?JSONObject.NULL:((AdjustEventSuccess)this.payload).eventToken);
            jsonData.put("message", ((AdjustEventSuccess)this.payload).message == null?JSONObject.NULL:((AdjustEventSuccess)this.payload).message);
            jsonData.put("adid", ((AdjustEventSuccess)this.payload).adid == null?JSONObject.NULL:((AdjustEventSuccess)this.payload).adid);
            jsonData.put("timestamp", ((AdjustEventSuccess)this.payload).timestamp == null?JSONObject.NULL:((AdjustEventSuccess)this.payload).timestamp);
            jsonData.put("callbackId", ((AdjustEventSuccess)this.payload).callbackId == null?JSONObject.NULL:((AdjustEventSuccess)this.payload).callbackId);
            jsonData.put("jsonResponse", ((AdjustEventSuccess)this.payload).jsonResponse == null?JSONObject.NULL:((AdjustEventSuccess)this.payload).jsonResponse);
            String strJs = "javascript:" + (String)this.callbackName + "(" + jsonData.toString() + ");";
            ((WebView)this.host).loadUrl(strJs);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sends an event failure, with willRetry again written as a string.
     */
    private void sendAdjustEventFailure() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("eventToken", ((AdjustEventFailure)this.payload).eventToken == null?JSONObject.NULL:((AdjustEventFailure)this.payload).eventToken);
            jsonData.put("message", ((AdjustEventFailure)this.payload).message == null?JSONObject.NULL:((AdjustEventFailure)this.payload).message);
            jsonData.put("adid", ((AdjustEventFailure)this.payload).adid == null?JSONObject.NULL:((AdjustEventFailure)this.payload).adid);
            jsonData.put("timestamp", ((AdjustEventFailure)this.payload).timestamp == null?JSONObject.NULL:((AdjustEventFailure)this.payload).timestamp);
            // As in the session failure, the flag is stringified before it goes into the JSON.
            jsonData.put("willRetry", String.valueOf(((AdjustEventFailure)this.payload).willRetry));
            jsonData.put("callbackId", ((AdjustEventFailure)this.payload).callbackId == null?JSONObject.NULL:((AdjustEventFailure)this.payload).callbackId);
            jsonData.put("jsonResponse", ((AdjustEventFailure)this.payload).jsonResponse == null?JSONObject.NULL:((AdjustEventFailure)this.payload).jsonResponse);
            String strJs = "javascript:" + (String)this.callbackName + "(" + jsonData.toString() + ");";
            ((WebView)this.host).loadUrl(strJs);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // call js function
    private void sendJsMessage()
    {
        // escape the message so it stays a single-quoted JavaScript string literal
        String message = String.valueOf((String)this.payload)
                .replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled. For example, it's plus a newline becomes it\'s\n inside 'onMsg('...')'. A
        // null payload turns into the text "null".
        String strJs = "javascript:" + (String)this.callbackName + "('" + message + "');";
        ((WebView)this.host).loadUrl(strJs);
    }

    // Report beyla hint
    private void reportUploadHint()
    {
        ((UploadManager)this.host).reportHint((UploadPolicy.UploadHint)this.payload, (String)this.callbackName);
    }

    /**
     * Runs one upload pass: it records the last event sequence, waits unless an immediate upload
     * is configured, loads stored events, uploads them, and always ends the session afterwards.
     */
    private void dispatchUpload()
    {
        UploadManager manager = (UploadManager) this.host;
        Exception exception = null;
        boolean netSucceed = false;
        boolean failedSimple = false;
        long uploadLogId = -1L;
        try {
            long eventSn = EventStore.getInstance().getLastEventSn();
            // The last event sequence must not be negative. A value of 0 is not persisted, so a
            // stored event_sn is never overwritten with 0.
            Checks.require(null, eventSn >= 0L);
            if (eventSn != 0L) {
                new Settings(AppContext.context, 1).putLong(eventSn, "event_sn");
            }
            UploadStats.onUploadStart();
            // Without uploadNow the pass waits 10000 ms before loading events. Events stored
            // during that wait are therefore included in this upload.
            if ((manager.policy.config.uploadNow ? 0L : 10000L) > 0L) {
                Thread.sleep(manager.policy.config.uploadNow ? 0L : 10000L);
            }

            ArrayList events = EventStore.getInstance().loadEvents();
            String userId = manager.identity == null ? null : manager.identity.userId;

            // The request fields start from neutral values: no error, no simple failure, and log
            // id -1. If upload fails before setting them, these are what endSession receives.
            UploadRequest request = new UploadRequest();
            request.store = EventStore.getInstance();
            request.error = null;
            request.failedSimple = false;
            request.uploadLogId = -1L;
            Context context = manager.context;
            manager.policy.getClass();
            // The return value reports network success. The simple-failure flag, the error and the
            // upload log id are read back from the request afterwards.
            netSucceed = request.upload(context, events, userId);

            failedSimple = request.failedSimple;
            exception = request.error;
            uploadLogId = request.uploadLogId;
        } catch (InterruptedException interruptedException) {
            Logger.warn("BeylaManager", "doDispatch Exception:" + interruptedException);
            Thread.currentThread().interrupt();
        } finally {
            // Runs on every exit, including unchecked exceptions, so the dispatching flag is
            // always cleared and the outcome always reported.
            endSession(manager, exception, netSucceed, failedSimple, uploadLogId);
        }
    }

    /**
     * Reports the outcome to the policy, clears the dispatching flag, queues a continue hint, and
     * then records upload statistics. The flag is cleared before the hint is reported.
     */
    private void endSession(UploadManager manager, Exception exception, boolean netSucceed, boolean failedSimple, long uploadLogId)
    {
        manager.policy.onUploadFinished(exception, netSucceed, failedSimple);
        manager.dispatching = false;
        String hint = (String) this.callbackName;
        // A hint that already contains "continue" is reused as is. Otherwise a suffix is added:
        // "timer" plus success gives "timer_succeed_continue", and a null or empty hint after a
        // failure gives "failed_continue".
        String continueMessage = hint != null && hint.contains("continue") ? hint : (TextUtils.isEmpty(hint) ? "" : hint + "_") + (netSucceed ? "succeed_continue" : "failed_continue");
        manager.reportHint(UploadPolicy.UploadHint.CONTINUE_UPLOAD, continueMessage);

        // Statistics receive the original hint and source, not the continue message built above.
        UploadStats.onUploadEnd(netSucceed, exception, (String) this.callbackName, uploadLogId, (String) this.payload);
    }

    private void notifyAdListener() {
        // Forwards a named event with its parameter map to the relay's handler. With no handler
        // set, the event is dropped.
        EventRelay relay = (EventRelay) this.payload;
        String name = (String) this.callbackName;
        Map params = (Map) this.host;
        G9 handler = relay.handler;
        if (handler != null) {
            handler.h(name, params);
        }
    }

    private void loadAdmobSettings()
    {
        // Copies every stored ad setting from the private "admob" preferences into settings, then
        // signals that loading is complete.
        AdSettings settings = (AdSettings) this.payload;
        Context context = (Context) this.host;
        // getClass() throws right away if settings is null, before the preferences are opened.
        settings.getClass();
        SharedPreferences sharedPreferences = context.getSharedPreferences("admob", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Every field is assigned under settings.lock, so code that reads under the same lock
        // never sees a half-loaded set.
        synchronized (settings.lock) {
            settings.preferences = sharedPreferences;
            settings.editor = editor;
            // Each read uses the field's current value as its default. A key missing from storage
            // therefore keeps the in-memory value instead of resetting it.
            settings.useHttps = settings.preferences.getBoolean("use_https", settings.useHttps);
            settings.contentUrlOptedOut = settings.preferences.getBoolean("content_url_opted_out", settings.contentUrlOptedOut);
            settings.contentUrlHashes = settings.preferences.getString("content_url_hashes", settings.contentUrlHashes);
            settings.gadIdless = settings.preferences.getBoolean("gad_idless", settings.gadIdless);
            settings.contentVerticalOptedOut = settings.preferences.getBoolean("content_vertical_opted_out", settings.contentVerticalOptedOut);
            settings.contentVerticalHashes = settings.preferences.getString("content_vertical_hashes", settings.contentVerticalHashes);
            settings.versionCode = settings.preferences.getInt("version_code", settings.versionCode);
            // The app settings JSON and its last update time are read separately and combined into
            // a new Ad object. The old one serves only as the source of the defaults.
            String appSettingsJson = settings.preferences.getString("app_settings_json", settings.appSettings.e);
            long appSettingsLastUpdate = settings.preferences.getLong("app_settings_last_update_ms", settings.appSettings.f);
            settings.appSettings = new Ad(appSettingsJson, appSettingsLastUpdate);
            settings.appLastBackgroundTimeMs = settings.preferences.getLong("app_last_background_time_ms", settings.appLastBackgroundTimeMs);
            settings.requestInSessionCount = settings.preferences.getInt("request_in_session_count", settings.requestInSessionCount);
            settings.firstAdRequestTimeMs = settings.preferences.getLong("first_ad_req_time_ms", settings.firstAdRequestTimeMs);
            settings.neverPoolSlots = settings.preferences.getStringSet("never_pool_slots", settings.neverPoolSlots);
            settings.displayCutout = settings.preferences.getString("display_cutout", settings.displayCutout);
            settings.appMeasurementNpa = settings.preferences.getInt("app_measurement_npa", settings.appMeasurementNpa);
            settings.sdAppMeasureNpa = settings.preferences.getInt("sd_app_measure_npa", settings.sdAppMeasureNpa);
            settings.sdAppMeasureNpaTimestamp = settings.preferences.getLong("sd_app_measure_npa_ts", settings.sdAppMeasureNpaTimestamp);
            settings.inspectorInfo = settings.preferences.getString("inspector_info", settings.inspectorInfo);
            settings.linkedDevice = settings.preferences.getBoolean("linked_device", settings.linkedDevice);
            settings.linkedAdUnit = settings.preferences.getString("linked_ad_unit", settings.linkedAdUnit);
            settings.gdprApplies = settings.preferences.getString("IABTCF_gdprApplies", settings.gdprApplies);
            settings.purposeConsents = settings.preferences.getString("IABTCF_PurposeConsents", settings.purposeConsents);
            settings.tcString = settings.preferences.getString("IABTCF_TCString", settings.tcString);
            settings.hasConsentForCookies = settings.preferences.getInt("gad_has_consent_for_cookies", settings.hasConsentForCookies);
            try {
                // Stored native advanced settings default to "{}". A parse failure is logged and
                // leaves the previous object in place.
                settings.nativeAdvancedSettings = new JSONObject(settings.preferences.getString("native_advanced_settings", "{}"));
            } catch (JSONException jsonException) {
                Nd.h("Could not convert native advanced settings to json object", jsonException);
            }
            // Called only after every field is assigned and while the lock is still held.
            settings.onSettingsLoaded();
        }
    }

    private void loadBannerAd()
    {
        // Builds a banner query for the ad web view, carrying in its extras whether third-party
        // cookies are accepted. The result goes to the callback held in host.
        AdWebView adWebView = (AdWebView) this.payload;
        Bundle extras = (Bundle) this.callbackName;
        com.bumptech.glide.d callback = (com.bumptech.glide.d) this.host;
        adWebView.getClass();
        CookieManager cookieManager = ServiceRegistry.instance.cookies.getCookieManager();
        // With no cookie manager available, the flag is sent as false instead of being left out.
        extras.putBoolean("accept_3p_cookie", cookieManager != null ? cookieManager.acceptThirdPartyCookies(adWebView.webView) : false);
        AdFormat format = AdFormat.BANNER;
        BannerRequestBuilder requestBuilder = new BannerRequestBuilder();
        requestBuilder.addExtras(extras);
        BannerRequest request = new BannerRequest(requestBuilder);
        // The query is generated from the web view's context with the banner format, and the
        // result is delivered to the callback.
        QueryGenerator.generate(adWebView.context, format, request, callback);
    }

    private void handleInstallMessage() {
        // Sends an acknowledgement for an incoming message and attaches the caller's latch to the
        // outcome.
        IncomingMessage message = (IncomingMessage) this.callbackName;
        Intent intent = message.intent;
        String stringExtra = intent.getStringExtra("google.message_id");
        // The id comes from google.message_id, falling back to message_id. If both are missing or
        // empty, nothing is sent and an already-completed null result is used.
        boolean empty = TextUtils.isEmpty(stringExtra == null ? intent.getStringExtra("message_id") : stringExtra);
        Integer productId = null;
        PendingResult result;
        if (empty) {
            result = Results.forResult(null);
        } else {
            Bundle bundle = new Bundle();
            Intent idIntent = message.intent;
            String messageId = idIntent.getStringExtra("google.message_id");
            bundle.putString("google.message_id", messageId == null ? idIntent.getStringExtra("message_id") : messageId);
            Intent productIntent = message.intent;
            // The product id is included only when the intent carries it, so the 0 default is
            // never what gets sent.
            if (productIntent.hasExtra("google.product_id")) {
                productId = productIntent.getIntExtra("google.product_id", 0);
            }
            if (productId != null) {
                bundle.putInt("google.product_id", productId);
            }
            Context context = (Context) this.payload;
            // The acknowledgement always states that message handling is supported.
            bundle.putBoolean("supports_message_handled", true);
            MessengerClient client = MessengerClient.getInstance(context);
            int requestId;
            // The request id is taken and incremented under the client's lock, so concurrent sends
            // never share an id.
            synchronized (client) {
                requestId = client.nextId++;
            }
            result = client.send(new MessageRequest(requestId, 2, bundle, 0));
        }
        CountDownLatch latch = (CountDownLatch) this.host;
        // The latch is attached on both paths, including the completed result used when the
        // message had no id.
        result.addListener(DirectExecutor.INSTANCE, new LatchListener(latch));
    }
}
