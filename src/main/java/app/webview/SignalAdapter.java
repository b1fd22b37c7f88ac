/*
 * Adapts one object to many callback and factory interfaces: the kind tag set at construction
 * selects the branch in methods that switch on it, and payload holds the collaborator each role
 * needs. Each method casts payload to the type it expects, so a method only works on an instance
 * built with a matching payload; others throw ClassCastException. Roles include image loading from
 * data URLs, assets, resources and content URIs; encoder lookup; reading big-endian shorts; app
 * set ID task continuation; webview initialization callbacks with bounded retry; building
 * scheduling configuration; turning a provider query into a map; and routing log calls by level.
 */
package app.webview;

import analytics.AnalyticsService;
import analytics.EventListener;
import analytics.EventRecorder;
import analytics.LogChannel;
import analytics.LogChannels;
import analytics.ResponseHandler;
import analytics.ResponseListener;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.collection.ArrayMap;

import appset.AppSetIdFetcher;

import browser.WebViewHolder;

import client.ConnectionHandler;

import com.bumptech.glide.load.data.e_2;
import com.bumptech.glide.load.data.k_2;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.ads.Nd;
import com.google.android.gms.internal.ads.X6;
import com.google.android.gms.internal.ads.Zz;
import com.google.android.gms.internal.ads.cf;
import com.google.android.gms.internal.ads.kn;
import com.google.android.gms.internal.ads.tf;
import com.google.android.gms.internal.measurement.O1_2;
import com.google.android.gms.internal.measurement.S1_2;
import com.google.android.gms.internal.measurement.zzs;
import com.google.common.reflect.L_2;

import connection.ConnectionFailureListener;

import datauri.DataUriOpener;

import encode.DataEncoder;

import flags.FlagRegistry;

import gif.GifHeaderReader;

import holder.ValueSource;

import inject.ValueFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import loader.AssetFetcherSource;
import loader.AssetLoader;
import loader.DataUriLoader;
import loader.Loader;
import loader.LoaderFactory;
import loader.MultiLoaderFactory;
import loader.ResourceLoader;
import loader.UriFetcherSource;

import logging.LogSink;

import provider.InstanceProvider;

import registry.EncoderEntry;

import runtime.AdsRuntime;

import scheduling.PriorityConfig;
import scheduling.SchedulingConfig;

import signals.SignalCollector;

import task.Job;
import task.JobContinuation;
import task.JobImpl;

import taskutil.TaskResults;

import time.TimeSource;

public final class SignalAdapter implements LoaderFactory, AssetFetcherSource, UriFetcherSource, ValueFactory, tf, Zz, ConnectionFailureListener, JobContinuation, ResponseListener, EventListener, ValueSource, LogSink
{
    /**
     * Set once at construction; createModelLoader, handleAppSetIdTask, g and queryToMap branch on
     * it, while the other methods ignore it and rely only on the payload type.
     */
    public final int kind;
    /**
     * Not final because g replaces it when kind is 14; every other method only reads it.
     */
    public Object payload;

    /**
     * Kind 6 with a DataUriOpener bound to this instance, which falls to the default branch of
     * createModelLoader and yields a DataUriLoader.
     */
    public SignalAdapter()
    {
        this.kind = 6;
        this.payload = new DataUriOpener(this);
    }

    /**
     * Kind 11 gets a list for findHandlerFor, 29 gets null, 14 is left null until g stores a
     * value, and every other kind gets an empty unbounded queue used as the pool in recycle.
     */
    public SignalAdapter(int kind)
    {
        this.kind = kind;
        if (kind == 11)
        {
            this.payload = new ArrayList<>();
        }
        else if (kind == 29)
        {
            this.payload = null;
        }
        else if (kind != 14)
        {
            // kind 14 starts without a payload; the remaining kinds hold a queue
            this.payload = new ArrayDeque<>(0);
        }
    }

    /**
     * Position starts at 0, so remaining() equals limit and getShortAt bounds its reads by limit
     * rather than by the array length.
     */
    public SignalAdapter(byte[] bytes, int limit)
    {
        this.kind = 9;
        this.payload = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).limit(limit);
    }

    public SignalAdapter(int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Checks run in order: the "data:image" prefix, then a comma, then a ";base64" header suffix,
     * each failing with IllegalArgumentException; for example "data:image/svg+xml;utf8,<svg>"
     * passes the first two checks and fails the third.
     */
    public static ByteArrayInputStream dataUrlToStream(String dataUrl)
    {
        if (!dataUrl.startsWith("data:image"))
        {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        // The first comma ends the header, so "data:image/png;base64,AAAA" decodes only "AAAA".
        int commaIndex = dataUrl.indexOf(',');
        if (commaIndex == -1)
        {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        if (!dataUrl.substring(0, commaIndex).endsWith(";base64"))
        {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        // Malformed base64 makes decode throw IllegalArgumentException.
        return new ByteArrayInputStream(Base64.decode(dataUrl.substring(commaIndex + 1), Base64.DEFAULT));
    }

    /**
     * All four arguments are ignored; the only effect is calling R on the holder's view, skipped
     * when the view is null.
     */
    @Override
    public final void H(String str, int status, String value, boolean e2e)
    {
        cf view = ((WebViewHolder)this.payload).webView;
        if (view != null)
        {
            view.R();
        }
    }

    /**
     * Returns the encoder of the first entry, in list order, whose dataClass is modelClass or one
     * of its supertypes, or null when none matches; if an entry for Object precedes one for
     * String, a String lookup gets the Object encoder.
     */
    public final synchronized DataEncoder findHandlerFor(Class modelClass)
    {
        Iterator iterator = ((List)this.payload).iterator();

        EncoderEntry entry;
        do
        {
            if (!iterator.hasNext())
            {
                return null;
            }

            entry = (EncoderEntry)iterator.next();
        }
        while (!entry.dataClass.isAssignableFrom(modelClass));

        return entry.encoder;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so only those origins are accepted; the
     * event is then recorded under origin "auto" with the current wall-clock time.
     */
    @Override
    public final void logEvent(String origin, String name, Bundle params)
    {
        if (!TextUtils.isEmpty(origin))
        {
            throw new IllegalStateException("Unexpected call on client side");
        }
        else
        {
            EventRecorder recorder = (EventRecorder) this.payload;
            recorder.recordEvent("auto", name, params, true, true, System.currentTimeMillis());
        }
    }

    /**
     * An absolute read, so the buffer's position does not move and repeated calls return the same
     * value.
     */
    public final short getShortAt(int offset)
    {
        // With limit 4, offset 2 reads bytes 2 and 3 big-endian, while offset 3 leaves 1 byte and
        // returns -1; -1 is also a valid stored short, so callers cannot tell the two cases apart
        // from the value alone.
        return ((ByteBuffer)this.payload).remaining() - offset >= 2 ? ((ByteBuffer)this.payload).getShort(offset) : -1;
    }

    /**
     * Kind 4 serves assets with this instance as the fetcher source, kind 7 serves resources by
     * delegating to the Uri-to-InputStream loader from multiFactory, and every other kind serves
     * data URLs.
     */
    @Override
    public final Loader createModelLoader(MultiLoaderFactory multiFactory)
    {
        switch (this.kind)
        {
            case 4:
                return new AssetLoader((AssetManager) this.payload, this);
            default:
                return new DataUriLoader(this);
            case 7:
                return new ResourceLoader(
                        (Resources) this.payload,
                        multiFactory.build(Uri.class, InputStream.class)
                );
        }
    }

    /**
     * Kind 18 passes through any task that succeeded, was cancelled or failed with a
     * non-ApiException; other kinds ignore the task and wrap a copy of the payload collection as a
     * successful result.
     */
    @Override
    public final Object handleAppSetIdTask(Job task)
    {
        switch (this.kind)
        {
            case 18:
                AppSetIdFetcher fetcher = (AppSetIdFetcher) this.payload;
                if (!task.succeeded() && !((JobImpl) task).cancelled)
                {
                    Exception error = task.failure();
                    if (error instanceof ApiException)
                    {
                        int statusCode = ((ApiException) error).getStatusCode();
                        // Codes 43001, 43002, 43003 and 17 fall through to the else branch, which
                        // replaces the task with a new request on the fallback client.
                        if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17)
                        {
                            // Only 43000 and 15 get a replacement failure with a fixed message;
                            // every other status code returns the original failed task unchanged.
                            if (statusCode == 43000)
                            {
                                error = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                            }
                            else
                            {
                                if (statusCode != 15)
                                {
                                    return task;
                                }

                                error = new Exception("The operation to get app set ID timed out. Please try again later.");
                            }

                            return TaskResults.forFailure(error);
                        }
                        else
                        {
                            return fetcher.fallbackClient.requestAppSetId();
                        }
                    }
                }

                return task;

            default:
                // Copying means later changes to the payload collection do not alter the list
                // already handed to the task result.
                ArrayList results = new ArrayList();
                results.addAll((Collection) this.payload);
                return TaskResults.forSuccess(results);
        }
    }

    /**
     * Kind 14 stores the value so queryToMap returns it; other kinds treat the call as the webview
     * initialization success callback.
     */
    @Override
    public final void g(Object newValue)
    {
        switch (this.kind)
        {
            case 14:
                this.payload = newValue;
                return;
            default:
                Nd.b("Initialized webview successfully for SDKCore.");
                // When flag y8 is on, reports "sgs" with the current attempt count, without
                // incrementing it, and sets initialized so q stops retrying.
                if ((Boolean) FlagRegistry.instance.values.get(X6.y8))
                {
                    kn context = ((SignalCollector) this.payload).context;
                    com.bumptech.glide.c.B(
                            ((SignalCollector) this.payload).reporter,
                            context,
                            "sgs",
                            new Pair<>(
                                    "sgi_rn", Integer.toString(((SignalCollector) this.payload).attemptCount.get())
                            ));
                    ((SignalCollector) this.payload).initialized.set(true);
                }
        }
    }

    /**
     * Builds a SchedulingConfig from a clock taken from the provider plus one entry each for
     * DEFAULT, HIGHEST and VERY_LOW; the values are milliseconds, so 30000 is 30 s, 1000 is 1 s
     * and 86400000 is 24 h.
     */
    @Override
    public final Object get()
    {
        TimeSource clock = (TimeSource) ((InstanceProvider) this.payload).get();
        S1_2 builder = new S1_2(12);

        // per-priority delays: default, highest and very low (idle only)
        L_2 defaultConfig = new L_2(5);
        Set defaultFlags = Collections.emptySet();
        if (defaultFlags == null)
        {
            throw new NullPointerException("Null flags");
        }
        defaultConfig.v = defaultFlags;
        defaultConfig.t = 30000L;
        defaultConfig.u = 86400000L;
        PriorityConfig defaultValue = defaultConfig.e();
        ((Map) builder.u).put(Priority.DEFAULT, defaultValue);

        L_2 highestConfig = new L_2(5);
        Set highestFlags = Collections.emptySet();
        if (highestFlags == null)
        {
            throw new NullPointerException("Null flags");
        }
        highestConfig.v = highestFlags;
        highestConfig.t = 1000L;
        highestConfig.u = 86400000L;
        PriorityConfig highestValue = highestConfig.e();
        ((Map) builder.u).put(Priority.HIGHEST, highestValue);

        L_2 veryLowConfig = new L_2(5);
        Set veryLowFlags = Collections.emptySet();
        if (veryLowFlags == null)
        {
            throw new NullPointerException("Null flags");
        }
        veryLowConfig.v = veryLowFlags;
        veryLowConfig.t = 86400000L;
        veryLowConfig.u = 86400000L;
        // The very-low entry's empty flag set is replaced before e() builds it, so only this entry
        // carries DEVICE_IDLE.
        Set idleFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(SchedulerConfig.Flag.DEVICE_IDLE)));
        if (idleFlags == null)
        {
            throw new NullPointerException("Null flags");
        }
        veryLowConfig.v = idleFlags;
        PriorityConfig veryLowValue = veryLowConfig.e();
        ((Map) builder.u).put(Priority.VERY_LOW, veryLowValue);

        // The clock is stored before the null check, but the throw prevents any config from being
        // built with a null clock.
        builder.t = clock;
        if (clock == null)
        {
            throw new NullPointerException("missing required property: clock");
        }
        // Throws unless the map holds at least one key per Priority value, so adding a Priority
        // constant without a matching put above makes every call fail.
        if (((Map) builder.u).keySet().size() < Priority.values().length)
        {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        Map configs = (Map) builder.u;
        // The filled map goes to the new config and the builder gets a fresh map, so later builder
        // changes cannot reach the config's map.
        builder.u = new HashMap<>();
        return new SchedulingConfig((TimeSource) builder.t, configs);
    }

    /**
     * Passes every argument through unchanged to the payload's handler.
     */
    @Override
    public final void forwardLog(String appId, int status, Throwable error, byte[] body, Map headers)
    {
        ((ResponseHandler) this.payload).onResponse(appId, status, error, body, headers);
    }

    /**
     * Expects a ContentResolver payload and wraps it with the URI in a new fetcher on each call.
     */
    @Override
    public final e_2 createUriFetcher(Uri uri)
    {
        return new com.bumptech.glide.load.data.a((ContentResolver) this.payload, uri, 1);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result)
    {
        ((ConnectionHandler) this.payload).onConnectionFailed(result);
    }

    /**
     * Ignores the payload and builds the fetcher from the given asset manager and path.
     */
    @Override
    public final k_2 createAssetFetcher(AssetManager assetManager, String assetPath)
    {
        return new k_2(assetManager, assetPath, 1);
    }

    /**
     * Clearing data and header before pooling stops an idle reader from keeping the last buffer
     * reachable; the method is synchronized because the deque is not thread-safe.
     */
    public final synchronized void recycle(GifHeaderReader reader)
    {
        reader.data = null;
        reader.header = null;
        ((Queue) this.payload).offer(reader);
    }

    /**
     * Kind 14 returns whatever g last stored; other kinds read two-column rows from the provider
     * query, taking column 0 as key and column 1 as value.
     */
    public final Object queryToMap()
    {
        switch (this.kind)
        {
            case 14:
                return this.payload;
            default:
                O1_2 source = (O1_2) this.payload;
                Cursor cursor = source.n
                        .query(
                                source.t,
                                O1_2.A,
                                null,
                                null,
                                null
                        );
                // A null cursor and a zero-row cursor both yield the immutable empty map, so
                // callers must not write to the result.
                if (cursor == null)
                {
                    return Collections.emptyMap();
                }
                else
                {
                    Map values = Collections.emptyMap();
                    emptyResult:
                    {
                        try
                        {
                            int rowCount = cursor.getCount();
                            if (rowCount == 0)
                            {
                                break emptyResult;
                            }

                            // Up to 256 rows use the compact ArrayMap; for example, 300 rows get a
                            // HashMap of capacity 300 with load factor 1.0, sized so filling it
                            // does not trigger a resize.
                            if (rowCount <= 256)
                            {
                                values = new ArrayMap(rowCount);
                            }
                            else
                            {
                                values = new HashMap(rowCount, 1.0F);
                            }

                            while (true)
                            {
                                if (!cursor.moveToNext())
                                {
                                    return values;
                                }

                                // When rows share a key, the later row's value overwrites the
                                // earlier one.
                                values.put(cursor.getString(0), cursor.getString(1));
                            }
                        }
                        finally
                        {
                            // Runs on every exit, including the return inside the loop and the
                            // break for zero rows, so the cursor is always closed.
                            cursor.close();
                        }
                    }

                    // Reached only through the zero-row break, returning the empty map set before
                    // the try.
                    return values;
                }
        }
    }

    /**
     * For ERROR and WARN, blacklisted picks the marked channel whatever toastNoticed is; otherwise
     * toastNoticed false picks the unmarked channel and true picks the plain one. Levels without a
     * case go to info.
     */
    public final void logByLevel(zzs level, String message, List values, boolean blacklisted, boolean toastNoticed)
    {
        LogChannel channel;
        switch (level)
        {
            case DEBUG:
                channel = ((AnalyticsService) this.payload).logChannels().debug;
                break;
            case ERROR:
                LogChannels errorChannels = ((AnalyticsService) this.payload).logChannels();
                if (blacklisted)
                {
                    channel = errorChannels.errorMarked;
                }
                else if (!toastNoticed)
                {
                    channel = errorChannels.errorUnmarked;
                }
                else
                {
                    channel = errorChannels.error;
                }
                break;
            case WARN:
                LogChannels warnChannels = ((AnalyticsService) this.payload).logChannels();
                if (blacklisted)
                {
                    channel = warnChannels.warnMarked;
                }
                else if (!toastNoticed)
                {
                    channel = warnChannels.warnUnmarked;
                }
                else
                {
                    channel = warnChannels.warn;
                }
                break;
            default:
                channel = ((AnalyticsService) this.payload).logChannels().info;
                break;
            case VERBOSE:
                channel = ((AnalyticsService) this.payload).logChannels().verbose;
        }

        // One to three values pick the matching overload; zero or more than three values log only
        // the message and drop the values. logOne and logTwo take the first value before the
        // message, while logThree takes the message first.
        int count = values.size();
        if (count != 1)
        {
            if (count != 2)
            {
                if (count != 3)
                {
                    channel.log(message);
                }
                else
                {
                    channel.logThree(message, values.get(0), values.get(1), values.get(2));
                }
            }
            else
            {
                channel.logTwo(values.get(0), message, values.get(1));
            }
        }
        else
        {
            channel.logOne(values.get(0), message);
        }
    }

    /**
     * Webview initialization failure callback: it reports the error, sends "sgf" with the failure
     * message and attempt count, and logs before considering a retry.
     */
    @Override
    public final void q(Throwable e)
    {
        AdsRuntime.instance.errorReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", e);
        SignalCollector collector = (SignalCollector) this.payload;

        kn context = collector.context;
        com.bumptech.glide.c.B(
                collector.reporter,
                context,
                "sgf",
                new Pair<>("sgf_reason", e.getMessage()),
                new Pair<>("sgi_rn", Integer.toString(collector.attemptCount.get()))
        );

        Nd.e("Failed to initialize webview for loading SDKCore. ", e);
        // Retries only while flag y8 is on and no success has been recorded. getAndIncrement
        // compares the count before the increment, so with limit 3 and a count starting at 0,
        // failures seeing 0, 1 and 2 retry and the next failure stops.
        if ((Boolean) FlagRegistry.instance.values.get(X6.y8) && !collector.initialized.get())
        {
            int attempt = collector.attemptCount.getAndIncrement();
            if (attempt < (Integer) FlagRegistry.instance.values.get(X6.z8))
            {
                collector.initializeWebView();
            }
        }
    }
}
