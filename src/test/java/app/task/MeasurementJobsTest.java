package app.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.*;
import binder.*;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import connection.*;
import io.sentry.internal.debugmeta.c_2;
import java.util.*;
import java.util.concurrent.*;
import jobs.JobServiceHelper;
import measurement.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import result.ConnectionStatus;

@RunWith(RobolectricTestRunner.class)
public class MeasurementJobsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ComponentName name = new ComponentName(app, "m.Service");
    final SentryOptionsHolder rt = new SentryOptionsHolder(app, Thread.currentThread(), new Intent().setComponent(name));
    final ServiceClient client = rt.getServiceClient();
    final AppMeasurementDynamiteService entry = new AppMeasurementDynamiteService();

    { rt.start(); entry.l = rt; }

    /** A remote service in this process: records the call, answers with a Bundle or dies. */
    static class Remote extends Binder {
        final String descriptor;
        final Bundle answer;
        boolean dead;
        int code;
        Object got;

        Remote(String descriptor, Bundle answer) {
            this.descriptor = descriptor;
            this.answer = answer;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (dead)
                throw new DeadObjectException("gone");
            this.code = code;
            data.enforceInterface(descriptor);
            got = code == 1 ? ParcelHelper.readParcelable(data, Bundle.CREATOR).getString("package_name")
                : code == 9 ? data.readString() + data.readInt() : data.readLong() + data.readString() + data.readString() + data.readString();
            reply.writeNoException();
            ParcelHelper.writeParcelable(reply, answer);
            return true;
        }
    }

    static class Direct extends ScheduledThreadPoolExecutor {
        final List<Long> delays = new ArrayList<>();

        Direct() { super(0); }

        @Override
        public void execute(Runnable r) { r.run(); }

        @Override
        public ScheduledFuture<?> schedule(Runnable r, long delay, TimeUnit unit) {
            delays.add(delay);
            r.run();
            return null;
        }
    }

    static void run(int kind, Object target, Object payload) {
        new DispatchTask(kind, target, payload, false).run();
    }

    static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> out.add(item.msg));
        return out;
    }

    int bound() {
        return shadowOf(app).getBoundServiceConnections().size();
    }

    @Test
    public void kind3AsksReferrerAndLogsNullReplyOrFailure() {
        Remote remote = new Remote(ReferrerService.DESCRIPTOR, null);
        ReferrerRequest request = new ReferrerRequest(new ReferrerReader(rt), "p.k");
        DispatchTask task = new DispatchTask(request, new ReferrerServiceProxy(remote), request);
        assertThrows(IllegalStateException.class, task::run);
        assertEquals("p.k", remote.got);
        remote.dead = true;
        assertThrows(IllegalStateException.class, task::run);
        assertEquals(List.of("Install Referrer Service returned a null response", "Exception occurred while retrieving the Install Referrer: gone"), logs("FA"));
    }

    @Test
    public void kind4BindsServiceThenMakesCall9() {
        Bundle answer = new Bundle();
        answer.putString("k", "v");
        Remote remote = new Remote(MeasurementService.DESCRIPTOR, answer);
        shadowOf(app).setComponentNameAndServiceForBindService(name, remote);
        List<Bundle> got = new ArrayList<>();
        run(4, entry, (binder.RemoteCallback) got::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("v", got.get(0).getString("k"));
        assertEquals(app.getPackageName() + "0", remote.got);
        assertEquals(1, client.callsSent);
    }

    @Test
    public void kind5StoresCollectionEnabled() {
        run(5, rt.uploadHolder, true);
        assertTrue(app.getSharedPreferences("measurement", 0).getBoolean("collection_enabled", false));
    }

    @Test
    public void kind6SetsInterceptorOnlyOnce() {
        c_2 first = new c_2();
        run(6, entry, first);
        run(6, entry, first);
        assertEquals("EventInterceptor already set.", assertThrows(IllegalStateException.class, () -> run(6, entry, new c_2())).getMessage());
        assertThrows(IllegalStateException.class, () -> run(6, entry, null));
        assertSame(first, rt.uploadHolder.eventInterceptor);
    }

    @Test
    public void kind7SendsScreenOrLogs() {
        run(7, client, null);
        Remote remote = new Remote(MeasurementService.DESCRIPTOR, null);
        client.service = new MeasurementService(remote);
        run(7, client, new ScreenInfo(3, "n", "c"));
        assertEquals("3nc" + app.getPackageName(), remote.got);
        remote.dead = true;
        run(7, client, null);
        assertEquals(1, client.callsSent);
        assertEquals(List.of("Failed to send current screen to service", "Failed to send current screen to the service: android.os.DeadObjectException: gone"), logs("FA"));
    }

    @Test
    public void kind8DropsServiceAndRebindsOnce() {
        client.service = new MeasurementService(new Binder());
        run(8, client.connection, name);
        run(8, client.connection, name);
        assertNull(client.service);
        assertEquals(1, bound());
    }

    @Test
    public void kind9DelaysReconnectOnlyFor7777WhenFlagOn() {
        Direct executor = new Direct();
        client.reconnectExecutor = executor;
        rt.config.values.put(ExperimentFlags.DELAYED_RECONNECT, true);
        run(9, client.connection, new ConnectionStatus(7777));
        run(9, client.connection, new ConnectionStatus(1));
        assertEquals(List.of(500L), executor.delays);
        assertEquals(2, bound());
    }

    @Test
    public void kind10FinishesJob() {
        UploadJobService service = Robolectric.setupService(UploadJobService.class);
        run(10, null, new JobServiceHelper(service));
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void kind18AttachesMessengerOrFails() {
        List<Integer> got = new ArrayList<>();
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), m -> got.add(m.what)));
        ServiceConnectionState ok = new ServiceConnectionState(new MessengerClient(new Direct())), none = new ServiceConnectionState(null), bad = new ServiceConnectionState(null);
        ok.pending.add(Message.obtain(null, 5));
        run(18, messenger.getBinder(), ok);
        run(18, null, none);
        run(18, new Binder(), bad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(5), got);
        assertEquals(List.of(2, 0, 0), List.of(ok.state, none.state, bad.state));
        assertEquals(List.of("Connection failed (0): Null service connection", "Connection failed (0): Invalid interface descriptor: null"), logs("ServiceConnection"));
    }
}
