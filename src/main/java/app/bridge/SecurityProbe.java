/*
 * Adapts one object to several callback and check interfaces, choosing its behaviour from the
 * integer `kind` and casting `owner` and `payload` to whatever that branch expects. Camera-side
 * branches turn a call into a future (`apply`) or schedule work that will complete a supplied
 * completer (`attach`). Task branches drop a pending key (`afterTask`) or forward a finished task
 * to a reply sink (`onTaskDone`). `create` builds components, either inside a trace section or as
 * a version entry. `run` performs installer, debugger, signing, hook and runtime-environment
 * checks and folds their findings into a `CheckResult`. No state is shared besides the three final
 * fields, so the only ordering rule is that the constructor's arguments match the types the chosen
 * branch casts to.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.os.Trace;
import android.provider.Settings;
import android.util.Pair;

import app.dispatch.CameraInitializer;
import app.dispatch.Finisher;
import app.dispatch.InitTask;
import app.dispatch.MeteringAction;

import async.AsyncResult;

import collections.KeyedStore;

import com.aheaditec.talsec_security.security.Natives;
import com.google.firebase.FirebaseCommonRegistrar;

import completer.CancelableFuture;
import completer.CompleterResult;
import completer.FutureAttacher;

import components.ComponentSpec;
import components.InstanceFactory;

import concurrent.FutureChains;
import concurrent.SerialExecutor;

import core.Invocation;
import core.ResultSink;
import core.VersionLookup;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import diagnostics.Markers;

import futures.AsyncTransform;
import futures.SettledFuture;
import futures.SettledFutures;
import futures.TimeoutTask;

import guard.BaseCheck;
import guard.Check;
import guard.CheckConfig;
import guard.CheckResult;
import guard.DebugCheck;
import guard.EnvironmentCheck;
import guard.Flag;
import guard.HashException;
import guard.HookCheck;
import guard.InstallerCheck;
import guard.IntegrityCheck;
import guard.StringCodec;

import listener.ProbeListener;

import messaging.IntentHandler;
import messaging.RequestTracker;

import metadata.VersionEntry;

import plugin.TaskBridge;

import state.BusyState;

import support.AppLogger;
import support.ExecutorSource;

import surface.ClosedSurfaceError;
import surface.SurfaceHandle;

import tasks.TaskHandle;
import tasks.TaskListener;
import tasks.TaskStep;

import v4.ReplyCallback;

import zoom.ZoomRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each interface method holds its own switch on `kind`, and most of them send unlisted values to a
 * default branch. A kind meant for one method therefore still runs that method's default branch
 * when the object is used through another interface.
 */
public final class SecurityProbe implements AsyncTransform, FutureAttacher, TaskStep, TaskListener, Check, InstanceFactory {
    /**
     * Branch selector read by `apply`, `attach`, `onTaskDone`, `create` and `run`. It must agree
     * with the runtime types of `owner` and `payload`, or the casts in that branch throw
     * `ClassCastException`.
     */
    public final int kind;
    /**
     * Main target of the selected branch, for example a camera control, a tracker, a trace section
     * name or a check instance, depending on `kind`.
     */
    public final Object owner;
    /**
     * Secondary argument of the selected branch, for example a finisher, a surface list, a result
     * sink, a component spec or the `Context` that the checks use.
     */
    public final Object payload;

    public SecurityProbe(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Ignores `kind`: it always treats `owner` as a `BusyState` and `payload` as a
     * `DispatchAdapter`. The busy flag is cleared before the handler is bound, so code that runs
     * during binding already sees the state as not busy.
     */
    public void onResult(Invocation invocation) {
        ((BusyState) this.owner).busy = false;
        ((DispatchAdapter) this.payload).bindHandler(invocation);
    }

    @Override // futures.AsyncTransform
    public AsyncResult apply(Object call) {
        // Kind 0 starts a capture stage, kind 2 wraps a timeout around a future, and any other
        // kind validates a list of surfaces.
        switch (this.kind) {
            case 0:
                CaptureStage stage = (CaptureStage) this.owner;
                // The stage is begun before the finisher runs, and the returned future belongs to
                // the stage, so callers wait on the stage rather than on the finisher.
                stage.begin();
                ((Finisher) this.payload).finish();
                return stage.future();
            case 2:
                FlashControl flashControl = (FlashControl) this.owner;
                // The timeout is given in milliseconds: `TimeUnit.SECONDS.toMillis(3L)` yields
                // 3000. The task runs on the flash control's executor.
                return FutureChains.wrap(new TimeoutTask(((CancelableFuture) this.payload), flashControl.executor, TimeUnit.SECONDS.toMillis(3L), 1));
            default:
                // `call` is the list of resolved surfaces, and `payload` is the list of surface
                // handles they came from, in the same order.
                List surfaces = (List) call;
                CaptureSession session = (CaptureSession) this.owner;
                AppLogger.debug("SyncCaptureSessionBase", "[" + session + "] getSurface done with results: " + surfaces);
                // An empty list fails with `IllegalArgumentException`, and a list with any null
                // fails with `ClosedSurfaceError`. The error carries the handle at the first
                // null's index: for results [s0, null, s2], `indexOf(null)` is 1, so handle 1 of
                // the payload list is reported. Only a list with no nulls is returned as a settled
                // success.
                return surfaces.isEmpty() ? new SettledFuture(1, new IllegalArgumentException("Unable to open capture session without surfaces")) : Collections.frequency(surfaces, null) > 0 ? new SettledFuture(1, new ClosedSurfaceError("Surface closed", (SurfaceHandle) ((ArrayList) this.payload).get(surfaces.indexOf(null)))) : SettledFutures.of(surfaces);
        }
    }

    @Override // completer.FutureAttacher
    public Object attach(CompleterResult completer) {
        // Every branch hands the completer to a task on an executor and returns a fixed label at
        // once, without waiting for that task to run.
        switch (this.kind) {
            case 1:
                FlashControl flashControl = (FlashControl) this.owner;
                // Runs on the process-wide shared executor rather than the flash control's own
                // executor, and passes the `AtomicReference` from `payload` along with the
                // completer.
                ExecutorSource.shared().execute(new DeferredCall(flashControl, (AtomicReference) this.payload, completer, 0));
                return "OnScreenFlashStart";
            case 3:
                FocusControl focusControl = (FocusControl) this.owner;
                MeteringAction meteringAction = (MeteringAction) this.payload;
                DeferredCall focusCall = new DeferredCall(focusControl, completer, meteringAction, 1);
                // The focus and metering request runs on the focus control's executor. The
                // trailing integer of each `DeferredCall` selects which deferred action it
                // performs.
                focusControl.executor.execute(focusCall);
                return "startFocusAndMetering";
            case 5:
                ExposureController exposureController = (ExposureController) this.owner;
                ZoomRequest zoomRequest = (ZoomRequest) this.payload;
                DeferredCall zoomCall = new DeferredCall(exposureController, completer, zoomRequest, 2);
                // The zoom request is posted to the exposure controller's callback executor, not
                // to a general executor.
                exposureController.callbackExecutor.execute(zoomCall);
                return "setZoomRatio";
            default:
                CameraInitializer initializer = (CameraInitializer) this.owner;
                // The timestamp is taken here, before scheduling, so the init task receives the
                // time of the request rather than the time it starts running.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Context context = (Context) this.payload;
                Executor executor = initializer.executor;
                // The init task gets the executor as well as the context, so its follow-up work
                // can run on the same executor.
                executor.execute(new InitTask(initializer, context, executor, 1, completer, elapsedRealtime));
                return "CameraX initInternal";
        }
    }

    @Override // tasks.TaskStep
    public Object afterTask(TaskHandle task) {
        // `owner` must be the tracker whose `pending` store holds `payload` as a key.
        RequestTracker tracker = (RequestTracker) this.owner;
        String key = (String) this.payload;
        // The tracker object itself is the lock, so this removal serialises with any other code
        // that synchronises on the same tracker.
        synchronized (tracker) {
            ((KeyedStore) tracker.pending).remove(key);
        }
        // The task is returned unchanged, so a chained step sees the same outcome whether or not
        // the key was present.
        return task;
    }

    @Override // tasks.TaskListener
    public void onTaskDone(TaskHandle task) {
        // Kinds 9, 10, 12, 13 and 15 to 18 send the task's result through `TaskBridge.reply`,
        // while kinds 11 and 14 use `replyEmpty`. Kind 7 and the default branch handle the task
        // themselves.
        switch (this.kind) {
            case 7:
                ((IntentHandler) this.owner).handle((Intent) this.payload);
                return;
            case 9: {
                ResultSink sink = (ResultSink) this.payload;
                TaskBridge.reply(task, sink);
                return;
            }
            case 10: {
                ResultSink sink = (ResultSink) this.payload;
                TaskBridge.reply(task, sink);
                return;
            }
            case 11: {
                ResultSink sink = (ResultSink) this.payload;
                TaskBridge.replyEmpty(task, sink);
                return;
            }
            case 12: {
                ResultSink sink = (ResultSink) this.payload;
                TaskBridge.reply(task, sink);
                return;
            }
            case 13: {
                ResultSink sink = (ResultSink) this.payload;
                TaskBridge.reply(task, sink);
                return;
            }
            case 14: {
                ResultSink sink = (ResultSink) this.payload;
                TaskBridge.replyEmpty(task, sink);
                return;
            }
            case 15: {
                ResultSink sink = (ResultSink) this.payload;
                TaskBridge.reply(task, sink);
                return;
            }
            case 16: {
                ResultSink sink = (ResultSink) this.payload;
                TaskBridge.reply(task, sink);
                return;
            }
            case 17: {
                ResultSink sink = (ResultSink) this.payload;
                TaskBridge.reply(task, sink);
                return;
            }
            case 18: {
                ResultSink sink = (ResultSink) this.payload;
                TaskBridge.reply(task, sink);
                return;
            }
            default: {
                // The default branch reports to a `ReplyCallback`: success forwards the task's
                // outcome, and failure builds an error reply.
                boolean succeeded = task.succeeded();
                ReplyCallback reply = (ReplyCallback) this.payload;
                if (succeeded) {
                    reply.success(task.outcome());
                }
                else {
                    Throwable failure = task.failure();
                    // The message argument stays null when the task has no failure object, but the
                    // details map still gets a readable message.
                    String message = failure != null ? failure.getMessage() : null;
                    // Details always carry the code "unknown". Their message is the failure's own
                    // message (which may itself be null), or a fixed fallback text when there is
                    // no failure: a missing failure yields message null plus the fallback in the
                    // details.
                    HashMap<String, Object> details = new HashMap<>();
                    details.put("code", "unknown");
                    if (failure != null) {
                        details.put("message", failure.getMessage());
                    } else {
                        details.put("message", "An unknown error has occurred.");
                    }
                    // The error code passed to the callback is the fixed string
                    // "firebase_messaging", whatever kind of failure occurred.
                    reply.error("firebase_messaging", message, details);
                }
                return;
            }
        }
    }

    @Override // components.InstanceFactory
    public Object create(ComponentLookup lookup) {
        // Every kind except 24 takes the default branch, which delegates to a component spec. Kind
        // 24 builds a `VersionEntry` named by `owner`.
        switch (this.kind)
        {
            default:
                String sectionName = (String) this.owner;
                ComponentSpec spec = (ComponentSpec) this.payload;
                try {
                    // The section is named by `owner`. The `finally` block ends it even when the
                    // factory throws, so begin and end calls stay paired on this thread.
                    Trace.beginSection(sectionName);
                    return spec.factory.create(lookup);
                } finally {
                    Trace.endSection();
                }
            case 24:
                Context context = (Context) lookup.get(Context.class);
                // Starts as the empty string, so any sub-case that finds nothing produces an entry
                // with an empty value rather than null.
                String value = "";
                // The inner switch reads the lookup's own `kind` field, not this object's `kind`.
                switch (((VersionLookup) this.payload).kind) {
                    case 15:
                        ApplicationInfo targetInfo = context.getApplicationInfo();
                        // A null application info leaves the value empty. Otherwise the SDK level
                        // is written as decimal text, for example "33".
                        if (targetInfo != null) {
                            value = String.valueOf(targetInfo.targetSdkVersion);
                        }
                        break;
                    case 16:
                        ApplicationInfo minInfo = context.getApplicationInfo();
                        if (minInfo != null) {
                            value = String.valueOf(minInfo.minSdkVersion);
                        }
                        break;
                    case 17:
                        // Device types are tested in a fixed order, television, watch, automotive
                        // and then embedded, and the first match wins. Embedded is tested only at
                        // API 26 or higher, so older devices without any of the first three
                        // features give an empty value.
                        int apiLevel = Build.VERSION.SDK_INT;
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                        }
                        else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                        }
                        else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                        }
                        else if (apiLevel >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                        }
                        break;
                    default:
                        // When the package manager has no installer recorded for this package, the
                        // name is null and the value stays empty.
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            value = FirebaseCommonRegistrar.a(installerPackageName);
                        }
                        break;
                }
                // The entry name comes from `owner`, and its value is whatever the selected
                // sub-case produced.
                return new VersionEntry((String) this.owner, value);
        }
    }

    /**
     * Lets a checked exception be rethrown without declaring it. The cast to `T` is unchecked and
     * erased, so it never fails at runtime. The `RuntimeException` return type exists only so
     * callers can write `throw sneakyThrow(...)`, which tells the compiler the path ends.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Every branch returns a `CheckResult` whose first two values are true only when their group
     * of checks found nothing; the third value is always true. Any `Throwable` escaping a branch
     * is rethrown unchanged through `sneakyThrow`.
     */
    @Override // guard.Check
    public CheckResult run() {
        try {
            Natives nativeBridge = Natives.a;
            Object argument = this.payload;
            Object source = this.owner;
            switch (this.kind) {
                case 19: {
                    InstallerCheck installerCheck = (InstallerCheck) source;
                    CheckConfig config = installerCheck.config;
                    String origin = (String) config.origin;
                    // A null origin is replaced by a built-in fallback string, so the prefix tests
                    // below never run on null.
                    if (origin == null) {
                        origin = StringCodec.decode(StringCodec.unhex("C0AD8A"));
                    }
                    // Two built-in prefixes are tested first. The origin counts as trusted if it
                    // starts with either of them or with any configured prefix.
                    boolean firstPrefixMatched = origin.startsWith(StringCodec.decode(StringCodec.unhex("C2A685241C9A49C0B86FDA8E4720C655FEF9A0")));
                    boolean secondPrefixMatched = origin.startsWith(StringCodec.decode(StringCodec.unhex("C2A6852415814CC5B26F90C14135C550E5FCA254")));
                    String[] allowedPrefixes = (String[]) config.allowedPrefixes;
                    boolean allowedPrefixMatched = false;
                    // `|=` evaluates every configured prefix without stopping early. With an empty
                    // prefix array only the two built-in prefixes decide the outcome.
                    for (String allowedPrefix : allowedPrefixes) {
                        allowedPrefixMatched |= origin.startsWith(allowedPrefix);
                    }
                    boolean originTrusted;
                    if (!secondPrefixMatched && !firstPrefixMatched && !allowedPrefixMatched) {
                        originTrusted = false;
                    }
                    else {
                        originTrusted = true;
                    }
                    // An untrusted origin is reported together with the origin string, so the
                    // report shows which value failed the test.
                    if (!originTrusted) {
                        installerCheck.report(StringCodec.decode(StringCodec.unhex("D4A7876C1B9D4EDBB66AF7CE4231C95DFBF6B3492E4A2AE127909C62")), origin);
                    }
                    // The trust result is recorded under `Flag.ORIGIN` whether it is true or
                    // false.
                    installerCheck.flags.k(Flag.ORIGIN, originTrusted);
                    StringCodec.decode(StringCodec.unhex("C2A6867E188C59"));
                    Context context = (Context) argument;
                    StringCodec.decode(StringCodec.unhex("C0A584650A9149E1A369CCC542"));
                    // The native bridge receives the same configured prefixes. Any non-null return
                    // counts as a finding: it is reported, and the second result value becomes
                    // false.
                    String nativeFinding = nativeBridge.e(context, allowedPrefixes);
                    boolean nativeClean;
                    if (nativeFinding != null) {
                        installerCheck.report(StringCodec.decode(StringCodec.unhex("D4A7876C1B9D4EDBB66AF7CE4231C95DFBF6B3492E4A2AE127909C6231A65FEDD7AC")), nativeFinding);
                        nativeClean = false;
                    }
                    else {
                        nativeClean = true;
                    }
                    return new CheckResult(originTrusted, nativeClean, true);
                }
                case 20: {
                    BaseCheck debugCheck = (DebugCheck) source;
                    boolean debuggerAttached;
                    // A connected debugger is reported and counted as a debug finding.
                    if (Debug.isDebuggerConnected()) {
                        debugCheck.report(StringCodec.decode(StringCodec.unhex("C8BAAC6F1F814AD5B274FDCF5F2BCD52E3F2A3")), StringCodec.decode(StringCodec.unhex("D5BB9D6F")));
                        debuggerAttached = true;
                    }
                    else {
                        debuggerAttached = false;
                    }
                    boolean debuggable;
                    // The debuggable bit in the application's flags is tested separately from the
                    // live debugger check, so a debuggable build is flagged even when no debugger
                    // is attached.
                    if ((((Context) argument).getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        debugCheck.report(StringCodec.decode(StringCodec.unhex("C8BAA97A0D9844D1B672D7CF5F03C450F0D2A94123481CEA")), StringCodec.decode(StringCodec.unhex("D5BB9D6F")));
                        debuggable = true;
                    }
                    else {
                        debuggable = false;
                    }
                    // The non-short-circuit `|` means both checks above have already run and
                    // reported before they are combined.
                    boolean debugFlagged = debuggable | debuggerAttached;
                    String tracerKey = StringCodec.decode(StringCodec.unhex("F5BB896918867DDBB3"));
                    boolean traced;
                    tracer: {
                        // Reads a status file line by line and stops at the first line that
                        // starts, case-insensitively, with `tracerKey` and is longer than it.
                        // Opening or reading failures, and parse errors, all land in the empty
                        // catch block and count as not traced.
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(StringCodec.decode(StringCodec.unhex("8EB99A651EDB5ED7BB6091D34524DC44E4")))), 1000)) {
                            while (true) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                if (line.length() > tracerKey.length() && line.substring(0, tracerKey.length()).equalsIgnoreCase(tracerKey)) {
                                    // The text after the key and one separator character is
                                    // trimmed and parsed with `Integer.decode`, which also accepts
                                    // hex and octal forms. For a key of length k and the line key
                                    // + ":\t123", `substring(k + 1)` gives "\t123", which trims to
                                    // "123"; 123 is greater than 0, so the line is reported.
                                    if (Integer.decode(line.substring(tracerKey.length() + 1).trim()).intValue() > 0) {
                                        debugCheck.report(StringCodec.decode(StringCodec.unhex("C9A89B5E0F954ED7A556D7C4")), StringCodec.decode(StringCodec.unhex("D5BB9D6F")));
                                        traced = true;
                                        break tracer;
                                    }
                                    // A matching line whose value is 0 or less ends the loop
                                    // without a finding, because later lines are not examined.
                                    break;
                                }
                            }
                        }
                        catch (Exception e) {
                        }
                        // Reached after the loop ends, after a zero value, or after an exception.
                        // The labelled break at the positive case skips this assignment.
                        traced = false;
                    }
                    return new CheckResult(!debugFlagged, !traced, true);
                }
                case 21: {
                    IntegrityCheck integrityCheck = (IntegrityCheck) source;
                    int apiLevel = Build.VERSION.SDK_INT;
                    Context context = (Context) argument;
                    // The global setting is read only below API 26, with a default of 0 when it is
                    // absent. At API 26 and above the flag is always false.
                    boolean globalSettingOn = apiLevel < 26 && Settings.Global.getInt(context.getContentResolver(), StringCodec.decode(StringCodec.unhex("C8A79B7E1C9841EDB969D0FF5C24DA5AF2E3984131540A")), 0) == 1;
                    io.sentry.internal.debugmeta.c_2 flags = integrityCheck.flags;
                    flags.k(Flag.GLOBAL_SETTING, globalSettingOn);
                    Signature[] signatures;
                    try {
                        String packageName = context.getPackageName();
                        // Flag 64 is GET_SIGNATURES, which is what fills .signatures. If the
                        // package is not found or has no signatures, the array is empty, and that
                        // always fails the single-signer rule below.
                        signatures = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
                        if (signatures == null) {
                            signatures = new Signature[0];
                        }
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        signatures = new Signature[0];
                    }
                    CheckConfig config = integrityCheck.config;
                    boolean signatureMismatch;
                    signatureCheck: {
                        // Only an app signed by exactly one signer can pass. That signer's hash is
                        // compared, ignoring case, against each configured hash, and the first
                        // match exits the labelled block with no mismatch.
                        if (signatures.length == 1) {
                            Signature signature = signatures[0];
                            try {
                                String signatureHash = IntegrityCheck.signatureHash(signature);
                                String[] trustedHashes = (String[]) config.signingHashes;
                                for (String trustedHash : trustedHashes) {
                                    if (trustedHash.equalsIgnoreCase(signatureHash)) {
                                        signatureMismatch = false;
                                        break signatureCheck;
                                    }
                                }
                            }
                            catch (HashException e) {
                            }
                        }
                        // On any failure, each present signature is reported with its hash and its
                        // parsed X.509 certificate. Per-signature exceptions are swallowed, so one
                        // unreadable signature does not stop the rest from being reported.
                        for (int index = 0; index < signatures.length; index++) {
                            Signature signature = signatures[index];
                            try {
                                integrityCheck.report(StringCodec.decode(StringCodec.unhex("C9A89B4313824CDEBE62EDC9562BC945E2E5A26428431CFD26")), IntegrityCheck.signatureHash(signature));
                                integrityCheck.reportCertificate(StringCodec.decode(StringCodec.unhex("C2AC9A7E149244D1B672DBE95F23C7")), (X509Certificate) CertificateFactory.getInstance(StringCodec.decode(StringCodec.unhex("F9FCD833"))).generateCertificate(new ByteArrayInputStream(signature.toByteArray())));
                            }
                            catch (Exception e) {
                            }
                        }
                        signatureMismatch = true;
                    }
                    // The mismatch result is stored under `Flag.SIGNATURE`, which is the opposite
                    // sense from `Flag.ORIGIN`, where true means trusted.
                    flags.k(Flag.SIGNATURE, signatureMismatch);
                    String packageName = context.getPackageName();
                    String[] knownPackages = (String[]) config.packageNames;
                    int knownCount = knownPackages.length;
                    int index = 0;
                    boolean packageMismatch;
                    // A linear search for an exact, case-sensitive match of the running package
                    // name among the configured names. An empty array goes straight to reporting a
                    // mismatch.
                    while (true) {
                        if (index >= knownCount) {
                            integrityCheck.report(StringCodec.decode(StringCodec.unhex("C8A78B650F8648D1A356DFC35A24CF54D9F6AA45")), context.getPackageName());
                            packageMismatch = true;
                            break;
                        }
                        if (knownPackages[index].equals(packageName)) {
                            packageMismatch = false;
                            break;
                        }
                        index++;
                    }
                    // A finding in either the signature or the package-name test makes the first
                    // result value false.
                    boolean tampered = signatureMismatch | packageMismatch;
                    Markers.mark("C2A6867E188C59", "C06CE86001F7AD6B6C0ED13C3FE530");
                    // The native package test receives the configured package names. A non-null
                    // return is reported and counts as a native finding.
                    String nativePackageFinding = nativeBridge.d(context, (String[]) config.packageNames);
                    boolean nativePackageFlagged;
                    if (nativePackageFinding != null) {
                        integrityCheck.report(StringCodec.decode(StringCodec.unhex("C8A78B650F8648D1A356DFC35A24CF54D9F6AA450F450DE72487")), nativePackageFinding);
                        nativePackageFlagged = true;
                    }
                    else {
                        nativePackageFlagged = false;
                    }
                    StringCodec.decode(StringCodec.unhex("C2A6867E188C59"));
                    StringCodec.decode(StringCodec.unhex("C0B998421C8745D7A4"));
                    String[] trustedHashes = (String[]) config.signingHashes;
                    // Any non-null pair counts as a finding. Its first element is reported only
                    // when it is not null, so a pair with a null first element flags the result
                    // silently.
                    Pair nativeSignatureFinding = nativeBridge.a(context, trustedHashes);
                    boolean nativeSignatureFlagged;
                    if (nativeSignatureFinding != null) {
                        if (nativeSignatureFinding.first != null) {
                            integrityCheck.report(StringCodec.decode(StringCodec.unhex("C9A89B4313824CDEBE62EDC9562BC945E2E5A26428431CFD26AC9E7316B14E")), (String) nativeSignatureFinding.first);
                        }
                        nativeSignatureFlagged = true;
                    }
                    else {
                        nativeSignatureFlagged = false;
                    }
                    boolean nativeFlagged = nativePackageFlagged | nativeSignatureFlagged;
                    // Java-side findings decide the first value and native findings decide the
                    // second.
                    return new CheckResult(!tampered, !nativeFlagged, true);
                }
                case 22: {
                    Context context = (Context) argument;
                    BaseCheck hookCheck = (HookCheck) source;
                    boolean hooked = false;
                    try {
                        // Loads a class by a built-in name and invokes a static method on it with
                        // the context and a null listener.
                        Class.forName(StringCodec.decode(StringCodec.unhex("C2A685241C9C48D3B36FCAC5526BDC50FBE4A2431E571CED2790967306E958E1C2BC9A63098D03D3A76F90F45029DB54F4")))
                                .getMethod(StringCodec.decode(StringCodec.unhex("D2BD897809")), Context.class, ProbeListener.class)
                                .invoke(null, context, null);
                        // Reached only if the lookup, method resolution and invocation all
                        // succeed, and only that success counts as a hook finding.
                        hookCheck.report(StringCodec.decode(StringCodec.unhex("C0B98147188045DDB348DFCD540BC745D8F5A155324718FA3786")), StringCodec.decode(StringCodec.unhex("D5BB9D6F")));
                        hooked = true;
                    }
                    catch (Throwable e) {
                    }
                    // This branch has no second group of checks, so its second value is always
                    // true.
                    return new CheckResult(!hooked, true, true);
                }
                default: {
                    EnvironmentCheck environmentCheck = (EnvironmentCheck) source;
                    byte[] loaderClass = EnvironmentCheck.LOADER_CLASS;
                    Context context = (Context) argument;
                    PackageManager packageManager = context.getPackageManager();
                    // Two package names are revealed once and then compared against every
                    // installed application, fetched with flag 128 (`GET_META_DATA`).
                    List<String> watchedPackages = new ArrayList<>(2);
                    watchedPackages.add(EnvironmentCheck.reveal(EnvironmentCheck.FIRST_PACKAGE));
                    watchedPackages.add(EnvironmentCheck.reveal(EnvironmentCheck.SECOND_PACKAGE));
                    Iterator<ApplicationInfo> iterator = packageManager.getInstalledApplications(128).iterator();
                    // CLEAN and FLAGGED are sentinel arrays; verdicts are compared by reference.
                    byte[] clean = EnvironmentCheck.CLEAN;
                    int toggle = 1;
                    byte[] packageVerdict = clean;
                    byte[] flagged;
                    while (true) {
                        boolean hasNext = iterator.hasNext();
                        flagged = EnvironmentCheck.FLAGGED;
                        if (!hasNext) {
                            break;
                        }
                        ApplicationInfo info = iterator.next();
                        // Each watched package that is found is reported on its own, so both can
                        // appear in one run.
                        if (info.packageName.equals(watchedPackages.get(0))) {
                            environmentCheck.report(StringCodec.decode(StringCodec.unhex("C2A18D6916B25FD3BA63C9CF432EDB")), StringCodec.decode(StringCodec.unhex("F9B9877918900DD4B873D0C4112AC611E3FFA200325D0AFA378F")));
                            toggle = 0;
                        }
                        if (info.packageName.equals(watchedPackages.get(1))) {
                            environmentCheck.report(StringCodec.decode(StringCodec.unhex("C2A18D6916B25FD3BA63C9CF432EDB")), StringCodec.decode(StringCodec.unhex("F2BC8A7909864CC6B226D8CF442BCC11F8F9E754294159FD2B918B6212")));
                            toggle = 0;
                        }
                        // This inner loop ends only after it sets `packageVerdict` to the FLAGGED
                        // array, so any installed package matching a watched name leads to a
                        // flagged verdict.
                        while (watchedPackages.contains(info.packageName)) {
                            if (new Random().nextInt(clean.length) > 0 && toggle == 0 || toggle != 0) {
                                toggle ^= 1;
                                packageVerdict = flagged;
                                break;
                            }
                        }
                    }
                    // Reference comparison against the CLEAN sentinel: any verdict other than that
                    // exact array counts as a finding.
                    boolean environmentFlagged = clean != packageVerdict;
                    boolean firstNativeFlagged;
                    // Three native probes follow. Each positive one is reported, and each is ORed
                    // into the same environment finding, so all three always run.
                    if (nativeBridge.k()) {
                        environmentCheck.report(StringCodec.decode(StringCodec.unhex("C8BAAE7814904CE2A569DDC54236E15FC7E5A843")), StringCodec.decode(StringCodec.unhex("D5BB9D6F")));
                        firstNativeFlagged = true;
                    }
                    else {
                        firstNativeFlagged = false;
                    }
                    environmentFlagged |= firstNativeFlagged;
                    boolean secondNativeFlagged;
                    if (nativeBridge.l()) {
                        environmentCheck.report(StringCodec.decode(StringCodec.unhex("C8BAAE7814904CE1B274C8C54309C142E3F2A9492F43")), StringCodec.decode(StringCodec.unhex("D5BB9D6F")));
                        secondNativeFlagged = true;
                    }
                    else {
                        secondNativeFlagged = false;
                    }
                    environmentFlagged |= secondNativeFlagged;
                    boolean thirdNativeFlagged;
                    if (nativeBridge.h()) {
                        environmentCheck.report(StringCodec.decode(StringCodec.unhex("C0BB8D4C0F9D49D39B6FDCD25037C154E4D3A25424470DEB36")), StringCodec.decode(StringCodec.unhex("D5BB9D6F")));
                        thirdNativeFlagged = true;
                    }
                    else {
                        thirdNativeFlagged = false;
                    }
                    environmentFlagged |= thirdNativeFlagged;
                    byte[] loaderVerdict;
                    try {
                        // The loader test runs only if a file exists at a fixed path. It loads a
                        // class from that file into a private app directory, created by `getDir`
                        // with mode 0, and calls a static no-argument method on it.
                        File dexFile = new File(StringCodec.decode(StringCodec.unhex("8EBA91790991409DB174DFCD5432C743FCB89F502E571CEA1090966318A205EEC0BB")));
                        if (dexFile.exists()) {
                            File optimizedDirectory = context.getDir(StringCodec.decode(StringCodec.unhex("C5AC90")), 0);
                            Method declaredMethod = new DexClassLoader(dexFile.getPath(), optimizedDirectory.getPath(), null, ClassLoader.getSystemClassLoader())
                                    .loadClass(EnvironmentCheck.reveal(loaderClass))
                                    .getDeclaredMethod(StringCodec.decode(StringCodec.unhex("C6AC9C520D9B5ED7B350DBD2422CC75F")), (Class<?>[]) null);
                            // Access checks are turned off so the method can be invoked even when
                            // it is not public.
                            if (!declaredMethod.isAccessible()) {
                                declaredMethod.setAccessible(true);
                            }
                            // A non-null return value is a finding, and the value's string form is
                            // appended to the report. A null return, a missing file or any
                            // exception leaves the verdict CLEAN.
                            if (declaredMethod.invoke(null, (Object[]) null) != null) {
                                environmentCheck.report(StringCodec.decode(StringCodec.unhex("C8BAB07A128748D68163CCD3582AC670E1F6AE4C204615EB")),
                                        StringCodec.decode(StringCodec.unhex("E7A69D6419D475C2B875DBC41133CD43E4FEA84E61")) + declaredMethod.invoke(null, (Object[]) null).toString());
                                loaderVerdict = flagged;
                            }
                            else {
                                loaderVerdict = clean;
                            }
                        }
                        else {
                            loaderVerdict = clean;
                        }
                    }
                    catch (Exception e) {
                        StringCodec.decode(StringCodec.unhex("C8BAB07A128748D68163CCD3582AC670E1F6AE4C204615EB"));
                        if (e.getMessage() != null) {
                            e.getMessage();
                        }
                        loaderVerdict = clean;
                    }
                    // Only the exact FLAGGED array counts, matching the sentinel rule used for the
                    // package verdict.
                    environmentFlagged |= loaderVerdict == flagged;
                    byte[] stackVerdict;
                    // Reads at a computed index; if that fails, the stack trace of the failure is inspected.
                    try {
                        // The index is `f + 1 - c * f`, where `c` and `f` are the lengths of CLEAN
                        // and FLAGGED. For example, lengths 2 and 2 give 2 + 1 - 4 = -1, which
                        // throws, so the catch branch inspects the stack trace of that exception.
                        byte sample = clean[flagged.length + 1 - clean.length * flagged.length];
                        stackVerdict = new byte[]{sample, sample, sample};
                    }
                    catch (Exception e) {
                        StackTraceElement[] stackTrace = e.getStackTrace();
                        int frameCount = stackTrace.length;
                        stackVerdict = clean;
                        int traceClassHits = 0;
                        for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
                            StackTraceElement element = stackTrace[frameIndex];
                            // `&&` increments the counter only for frames of the trace class, so
                            // the finding fires when that class appears a second time in the
                            // stack.
                            if (element.getClassName().equals(EnvironmentCheck.reveal(EnvironmentCheck.TRACE_CLASS)) && ++traceClassHits == 2) {
                                environmentCheck.report(StringCodec.decode(StringCodec.unhex("C2A18D6916A759D3B46DEAD25026CD")), StringCodec.decode(StringCodec.unhex("F2BC8A7909864CC6B226D7D31124CB45FEE1A2")));
                                stackVerdict = flagged;
                            }
                            // Each of these frame tests compares class and method names exactly
                            // and reports and flags on its own. Several matches in one stack
                            // produce several reports but still a single verdict.
                            if (element.getClassName().equals(EnvironmentCheck.reveal(EnvironmentCheck.TRACE_OWNER))
                                    && element.getMethodName().equals(EnvironmentCheck.reveal(EnvironmentCheck.TRACE_METHOD))) {
                                environmentCheck.report(StringCodec.decode(StringCodec.unhex("C2A18D6916A759D3B46DEAD25026CD")), StringCodec.decode(StringCodec.unhex("C9A6876118900DC7A46FD0C71116DD53E4E3B5413541")));
                                stackVerdict = flagged;
                            }
                            if (element.getClassName().equals(EnvironmentCheck.reveal(loaderClass))
                                    && element.getMethodName().equals(EnvironmentCheck.reveal(EnvironmentCheck.LOADER_METHOD))) {
                                environmentCheck.report(StringCodec.decode(StringCodec.unhex("C2A18D6916A759D3B46DEAD25026CD")), StringCodec.decode(StringCodec.unhex("F9B9877918900DDBA426DFC3452CDE54")));
                                stackVerdict = flagged;
                            }
                            if (element.getClassName().equals(EnvironmentCheck.reveal(loaderClass))
                                    && element.getMethodName().equals(EnvironmentCheck.reveal(EnvironmentCheck.SECOND_LOADER_METHOD))) {
                                environmentCheck.report(StringCodec.decode(StringCodec.unhex("C2A18D6916A759D3B46DEAD25026CD")), StringCodec.decode(StringCodec.unhex("C9A6876118900DC7A46FD0C7111DD85EE4F2A3")));
                                stackVerdict = flagged;
                            }
                        }
                    }
                    boolean runtimeFlagged = stackVerdict == flagged;
                    byte[] nativeScanVerdict;
                    dexScan: {
                        ownAppMissing: {
                            // The scan runs only below API 26. It finds this app among the
                            // installed applications by comparing process names with the package
                            // name, and if none matches, the labelled break leads to a CLEAN
                            // verdict.
                            if (Build.VERSION.SDK_INT < 26) {
                                Iterator<ApplicationInfo> appIterator = context.getPackageManager().getInstalledApplications(128).iterator();
                                ApplicationInfo ownInfo;
                                do {
                                    if (!appIterator.hasNext()) {
                                        break ownAppMissing;
                                    }
                                    ownInfo = appIterator.next();
                                } while (!ownInfo.processName.equals(context.getPackageName()));
                                HashSet<String> classNames = new HashSet<>();
                                // Collects every class name listed in the app's own code file. An
                                // `IOException` leaves the set as it stands, possibly empty, which
                                // yields a CLEAN verdict.
                                try {
                                    DexFile ownDex = new DexFile(ownInfo.sourceDir);
                                    Enumeration<String> entries = ownDex.entries();
                                    while (entries.hasMoreElements()) {
                                        classNames.add(entries.nextElement());
                                    }
                                    ownDex.close();
                                }
                                catch (IOException e) {
                                    StringCodec.decode(StringCodec.unhex("C2A18D6916BA4CC6BE70DBED5431C05EF3E4"));
                                    if (e.getMessage() != null) {
                                        e.getMessage();
                                    }
                                }
                                // Fifteen method names that are allowed to be native. A native
                                // method in a scanned class is flagged only if its name is not in
                                // this list.
                                List<String> knownNatives = Arrays.asList(new String[]{EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_FIRST), EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_SECOND),
                                        EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_THIRD), EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_FOURTH), EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_FIFTH),
                                        EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_SIXTH), EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_SEVENTH), EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_EIGHTH),
                                        EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_NINTH), EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_TENTH), EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_ELEVENTH),
                                        EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_TWELFTH), EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_THIRTEENTH), EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_FOURTEENTH),
                                        EnvironmentCheck.reveal(EnvironmentCheck.KNOWN_NATIVE_FIFTEENTH)});
                                Iterator<String> classIterator = classNames.iterator();
                                nativeScanVerdict = clean;
                                while (classIterator.hasNext()) {
                                    String className = classIterator.next();
                                    // Only classes whose names start with one fixed package prefix
                                    // are loaded and examined.
                                    if (className.startsWith(StringCodec.decode(StringCodec.unhex("C2A685241C9C48D3B36FCAC5526BDC50FBE4A2431E571CED2790967306")))) {
                                        try {
                                            Class<?> scannedClass = Class.forName(className);
                                            Method[] declaredMethods = scannedClass.getDeclaredMethods();
                                            for (int methodIndex = 0; methodIndex < declaredMethods.length; methodIndex++) {
                                                Method method = declaredMethods[methodIndex];
                                                // Non-native methods and allowed names are skipped.
                                                // Every other method is reported by class and method
                                                // name and sets the verdict to FLAGGED, and the loop
                                                // goes on so that all such methods get reported.
                                                if (knownNatives.contains(method.getName()) || !Modifier.isNative(method.getModifiers())) {
                                                    continue;
                                                }
                                                environmentCheck.report(StringCodec.decode(StringCodec.unhex("C2A18D6916BA4CC6BE70DBED5431C05EF3E4")),
                                                        StringCodec.decode(StringCodec.unhex("EFA89C630B910DD4A268DDD4582AC611F1F8B24E251E59"))
                                                        + scannedClass.getCanonicalName()
                                                        + StringCodec.decode(StringCodec.unhex("8CF7"))
                                                        + method.getName());
                                                nativeScanVerdict = flagged;
                                            }
                                        }
                                        catch (ClassNotFoundException | NoClassDefFoundError e) {
                                            e.getMessage();
                                            StringCodec.decode(StringCodec.unhex("C2A18D6916BA4CC6BE70DBED5431C05EF3E4"));
                                            e.getMessage();
                                        }
                                    }
                                }
                                break dexScan;
                            }
                        }
                        // Reached when the API level is 26 or higher or when this app is not found
                        // among the installed applications.
                        nativeScanVerdict = clean;
                    }
                    runtimeFlagged |= nativeScanVerdict == flagged;
                    byte[] mapsVerdict = clean;
                    BufferedReader reader = null;
                    try {
                        // The file path is built from two fixed pieces with this process's id in
                        // between, so each process reads its own file.
                        String mapsPath = StringCodec.decode(StringCodec.unhex("8EB99A651EDB")) + android.os.Process.myPid()
                                + StringCodec.decode(StringCodec.unhex("8EA4897A0E"));
                        reader = new BufferedReader(new FileReader(mapsPath));
                        HashSet<String> libraries = new HashSet<>();
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            // Only lines ending in one of two fixed suffixes are kept. The path is
                            // the text after the last space (character 32), and the set removes
                            // duplicates before the libraries are scanned.
                            if (!line.endsWith(StringCodec.decode(StringCodec.unhex("8FBA87")))
                                    && !line.endsWith(StringCodec.decode(StringCodec.unhex("8FA38978")))) {
                                continue;
                            }
                            libraries.add(line.substring(line.lastIndexOf(32) + 1));
                        }
                        mapsVerdict = environmentCheck.scanLibraries(libraries);
                    }
                    catch (Exception e) {
                        StringCodec.decode(StringCodec.unhex("C5AC9C6F1E807EDAB674DBC47E27C242D6F9A36A20560AC23D839B621B8E45C9C4A4877804"));
                        if (e.getMessage() != null) {
                            e.getMessage();
                        }
                    }
                    finally {
                        // Runs on every path, including the one where the reader was never opened
                        // and is still null.
                        EnvironmentCheck.closeQuietly(reader);
                    }
                    // The first value reflects the package, native and loader findings. The second
                    // combines the stack, class-scan and library findings.
                    return new CheckResult(!environmentFlagged, !(runtimeFlagged | mapsVerdict == flagged), true);
                }
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
}
