/*
 * Tests SignalAdapter, one class whose constructor arguments and kind number select unrelated
 * behaviours. These are data-URL decoding, model loaders and URI fetchers, encoder lookup,
 * big-endian short reads, reader recycling, app set ID failure handling, a scheduling config and a
 * stored value. payload changes type with the constructor, so tests cast it to List for kind 11
 * and to ArrayDeque for kind 3.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import app.webview.SignalAdapter;

import appset.AppSetIdFetcher;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.gms.common.api.ApiException;

import encode.DataEncoder;

import gif.GifHeaderReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import loader.Loader;
import loader.MultiLoaderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.InstanceProvider;
import registry.EncoderEntry;
import scheduling.PriorityConfig;
import scheduling.SchedulingConfig;
import task.Job;
import task.JobImpl;
import taskutil.TaskResults;
import time.TimeSource;

@RunWith(RobolectricTestRunner.class)
public class SignalAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dataUrlDecodesOnlyBase64Images() throws Exception {
        // Only data:image/ URLs with ;base64 before the comma are decoded, and "aGk=" gives "hi".
        // Each other shape throws IllegalArgumentException with its own message.
        assertArrayEquals("hi".getBytes(), SignalAdapter.dataUrlToStream("data:image/png;base64,aGk=").readAllBytes());
        assertEquals("Not a valid image data URL.",
                assertThrows(IllegalArgumentException.class, () -> SignalAdapter.dataUrlToStream("data:text/plain;base64,aGk=")).getMessage());
        assertEquals("Missing comma in data URL.",
                assertThrows(IllegalArgumentException.class, () -> SignalAdapter.dataUrlToStream("data:image/png;base64")).getMessage());
        assertEquals("Not a base64 image data URL.",
                assertThrows(IllegalArgumentException.class, () -> SignalAdapter.dataUrlToStream("data:image/png,aGk=")).getMessage());
    }

    @Test
    public void modelLoadersByKind() throws Exception {
        String asset = "images/clock_font.png";
        // Kind 4 with the AssetManager opens assets by path and does not need the factory, so null
        // is passed.
        Loader assets = new SignalAdapter(4, context.getAssets()).createModelLoader(null);
        assertArrayEquals(context.getAssets().open(asset).readAllBytes(), assets.load(asset).readAllBytes());

        List<Object> loaded = new ArrayList<>();
        MultiLoaderFactory factory = (modelClass, dataClass) -> model -> {
            loaded.add(model);
            return new ByteArrayInputStream(new byte[] {1});
        };
        // Kind 7 with Resources turns a resource id into an android.resource URI of package, type
        // and entry name. That URI is what the factory's loader receives.
        new SignalAdapter(7, context.getResources()).createModelLoader(factory).load(android.R.drawable.btn_default);
        assertEquals(Uri.parse("android.resource://android/drawable/btn_default"), loaded.get(0));

        // The no-argument constructor decodes the data URL itself: the result is "hi" and not the
        // factory's single byte.
        assertArrayEquals("hi".getBytes(), new SignalAdapter().createModelLoader(factory).load("data:image/gif;base64,aGk=").readAllBytes());
    }

    @Test
    public void uriFetcherOpensThroughTheResolver() throws Exception {
        Uri uri = Uri.parse("content://files/a");
        org.robolectric.Shadows.shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {7}));
        // Kind 0 with a ContentResolver opens the URI through the resolver, so the registered
        // stream's byte 7 comes back.
        InputStream in = new SignalAdapter(0, context.getContentResolver()).createUriFetcher(uri).open();
        assertEquals(7, in.read());
    }

    @Test
    public void handlerIsTheFirstEntryForTheClassOrASupertype() {
        DataEncoder numbers = new DataEncoder() { };
        DataEncoder anything = new DataEncoder() { };
        // Entries are tried in the order added, and a supertype match counts. Integer therefore
        // finds the Number entry before the Object entry, and an empty registry returns null.
        SignalAdapter registry = new SignalAdapter(11);
        ((List) registry.payload).add(new EncoderEntry(Number.class, numbers));
        ((List) registry.payload).add(new EncoderEntry(Object.class, anything));
        assertSame(numbers, registry.findHandlerFor(Integer.class));
        assertSame(anything, registry.findHandlerFor(String.class));
        assertNull(new SignalAdapter(11).findHandlerFor(String.class));
    }

    @Test
    public void shortsAreBigEndianWithinTheLimit() {
        // With limit 4, the short at offset 2 is bytes 0x01 and 0x02 read big-endian, which gives
        // 0x0102 = 258. Offset 3 would need byte 4, which is past the limit, so -1 is returned.
        SignalAdapter bytes = new SignalAdapter(new byte[] {0, 0, 1, 2, 9, 9}, 4);
        assertEquals(0x0102, bytes.getShortAt(2));
        assertEquals(-1, bytes.getShortAt(3));
    }

    @Test
    public void recycledReaderIsClearedAndQueued() {
        SignalAdapter pool = new SignalAdapter(3);
        GifHeaderReader reader = new GifHeaderReader();
        reader.data = ByteBuffer.allocate(1);
        reader.header = new Object();
        // recycle clears data and header before queuing the reader, so a pooled reader holds no
        // stale buffer.
        pool.recycle(reader);
        assertNull(reader.data);
        assertNull(reader.header);
        assertSame(reader, ((ArrayDeque) pool.payload).poll());
    }

    @Test
    public void appSetIdFailuresByStatusCode() {
        SignalAdapter adapter = new SignalAdapter(18, new AppSetIdFetcher(context));
        // Under kind 18, code 43001 yields a successful fallback value. A fresh adapter on the
        // same context returns an equal value for 43002, 43003 and 17.
        Object fallback = ((JobImpl) adapter.handleAppSetIdTask(TaskResults.forFailure(new ApiException(43001)))).result;
        assertNotNull(fallback);
        SignalAdapter later = new SignalAdapter(18, new AppSetIdFetcher(context));
        for (int code : new int[] {43002, 43003, 17}) {
            assertEquals(fallback, ((JobImpl) later.handleAppSetIdTask(TaskResults.forFailure(new ApiException(code)))).result);
        }
        // Codes 43000 and 15 become failures with their own messages. Code 8, a cancelled task and
        // a plain Exception come back as the very same task object.
        assertEquals("Failed to get app set ID due to an internal error. Please try again later.",
                ((Job) adapter.handleAppSetIdTask(TaskResults.forFailure(new ApiException(43000)))).failure().getMessage());
        assertEquals("The operation to get app set ID timed out. Please try again later.",
                ((Job) adapter.handleAppSetIdTask(TaskResults.forFailure(new ApiException(15)))).failure().getMessage());
        Job other = TaskResults.forFailure(new ApiException(8));
        Job cancelled = new JobImpl(null, new ApiException(43001), true);
        Job plain = TaskResults.forFailure(new Exception("x"));
        assertSame(other, adapter.handleAppSetIdTask(other));
        assertSame(cancelled, adapter.handleAppSetIdTask(cancelled));
        assertSame(plain, adapter.handleAppSetIdTask(plain));

        List<String> values = new ArrayList<>(List.of("a"));
        // Kind 2 returns a result copied from the list at call time, so adding "b" afterwards does
        // not change it.
        JobImpl copy = (JobImpl) new SignalAdapter(2, values).handleAppSetIdTask(null);
        values.add("b");
        assertEquals(List.of("a"), copy.result);
    }

    @Test
    public void schedulingConfigPerPriority() {
        TimeSource clock = () -> 5L;
        // Kind 0 with an InstanceProvider builds a SchedulingConfig around the provided clock,
        // with one PriorityConfig per priority. Only VERY_LOW also carries the DEVICE_IDLE flag.
        SchedulingConfig config = (SchedulingConfig) new SignalAdapter(0, (InstanceProvider) () -> clock).get();
        assertSame(clock, config.clock);
        PriorityConfig veryLow = (PriorityConfig) config.configs.get(Priority.VERY_LOW);
        assertEquals(86400000L, veryLow.delay);
        assertEquals(Set.of(SchedulerConfig.Flag.DEVICE_IDLE), veryLow.flags);
        assertEquals(1000L, ((PriorityConfig) config.configs.get(Priority.HIGHEST)).delay);
        assertEquals(30000L, ((PriorityConfig) config.configs.get(Priority.DEFAULT)).delay);
        assertEquals(86400000L, ((PriorityConfig) config.configs.get(Priority.DEFAULT)).maxAllowedDelay);
        // A null clock fails the required-property check with NullPointerException.
        assertEquals("missing required property: clock",
                assertThrows(NullPointerException.class, () -> new SignalAdapter(0, (InstanceProvider) () -> null).get()).getMessage());
    }

    @Test
    public void valueStoredByGIsReturnedByQueryToMap() {
        SignalAdapter holder = new SignalAdapter(14);
        // Under kind 14, queryToMap returns whatever g stored.
        holder.g("stored");
        assertEquals("stored", holder.queryToMap());
    }
}
