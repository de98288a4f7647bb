/*
 * Runs one deferred call, chosen by an integer kind, by casting a stored target and payload to the
 * types that kind expects and passing them an integer code. Kinds 0, 1, 3, 4, 5 and 7 forward the
 * code straight to a listener, request or camera2 callback. Kind 2 starts an exposure-compensation
 * change on a controller and records its completer. Kind 6 builds a text summary of camera
 * settings and hands it to a callback, and kinds 8 and 9 deliver results to a result-registry
 * host. Any other kind falls through to a scroll listener, so the constructor must pair each kind
 * with matching target and payload objects, or run fails on a cast.
 */
package app.bridge

import callbacks.CallbackTarget
import callbacks.ResultHolder
import tuples.KeyValuePair
import collections.Joiner
import collections.Lists
import lists.Collections1
import settings.CameraSettings
import settings.SettingKey
import settings.SettingValue
import settings.SettingValueFactory
import settings.SettingValueLoader
import settings.SettingValueReader
import settings.SettingValueSource
import factories.SettingMapping
import factories.SettingFactoryA
import factories.SettingFactoryB
import factories.RangeSettingFactory
import functions.ValueProvider
import formatting.TextUtil
import formatting.SummaryCallback
import params.Checks
import preconditions.Preconditions
import support.SettingSupport
import app.dispatch.StateError
import activity.ResultRegistryHost
import results.CallbackRecord
import results.ResultCallback
import parceling.ParcelableCallback
import scroll.ScrollListener
import concurrent.CompleterResult
import io.sentry.a1_2
import io.sentry.hints.i_2
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import java.io.Serializable

/**
 * The four fields are vals set once by a constructor, and run only reads them, so the task carries
 * no state between runs beyond what its target and payload hold.
 */
class DispatchTask : Runnable {
    /**
     * Selects the branch in run. Values 0 to 9 each have their own branch, and every other value,
     * negative ones included, reaches the scroll-listener branch.
     */
    val kind: Int
    /**
     * Receiver of the call. Each branch casts it to one concrete type, so a mismatched kind and
     * target throws ClassCastException inside run.
     */
    val target: Any?
    val code: Int
    /**
     * Second argument of the call. Kinds 2, 4, 5, 6, 8 and 9 cast it to a non-null type, so a null
     * payload for those kinds throws when run reaches the cast. Kinds 0, 1, 3, 7 and the fallback
     * accept null.
     */
    val payload: Any?

    constructor(textUtil: TextUtil?, task: CancellableTask?, code: Int, callback: SummaryCallback?) {
        // Hard-wired here because run's summary branch casts target to CancellableTask and payload
        // to SummaryCallback, which is exactly what this constructor stores.
        kind = 6
        target = task
        this.code = code
        payload = callback
    }

    /**
     * General constructor taking the code before the payload. It stores the same four fields as
     * the next constructor, so a caller picks between them only by where the Int argument sits.
     */
    constructor(target1: Any?, code: Int, payload1: Any?, kind1: Int) {
        kind = kind1
        target = target1
        this.code = code
        payload = payload1
    }

    /**
     * Same as the previous constructor with payload and code swapped in the parameter list. The
     * fields end up identical whichever one is used.
     */
    constructor(target1: Any?, payload1: Any?, code: Int, kind1: Int) {
        kind = kind1
        target = target1
        payload = payload1
        this.code = code
    }

    /**
     * Dispatches on kind. Each branch does its casts first, so a wrong type throws before any
     * handler is touched, and any exception from a handler propagates to whoever runs this task.
     */
    override fun run() {
        when (kind) {
            // Forwards the code and the possibly null payload to the target's onHint.
            0 -> (target as CallbackTarget).onHint(code, payload as i_2?)

            // Forwards the code and the possibly null payload to the target's onResult.
            1 -> (target as CallbackTarget).onResult(code, payload as ResultHolder?)

            // Starts an exposure change using the code as the value and the payload as the
            // completer that reports the outcome. An inactive controller fails the completer at
            // once and registers nothing. An active one gets a fresh capture listener wired in.
            2 -> {
                val controller = target as ExposureController
                val completer = payload as CompleterResult
                if (!controller.isActive) {
                    // Reaches the controller's state only on the inactive path, to reset the
                    // stored exposure index.
                    val state = controller.state as ExposureState
                    // Sets the index back to 0 while holding state.lock, so the write is ordered
                    // with any other code that uses the same lock on this state.
                    synchronized(state.lock) {
                        state.exposureIndex = 0
                    }
                    // Completes the caller's future exceptionally instead of leaving it pending,
                    // because no listener will ever be registered to finish it on this path.
                    completer.setException(StateError("Camera is not active."))
                } else {
                    // Clears any previous run first. The two checks below assume this call has
                    // emptied both the running completer and the running listener slots, and they
                    // fail otherwise.
                    controller.clearRunning()
                    // Guards against two exposure changes sharing one completer slot. If
                    // clearRunning left a completer behind, checkState rejects the new request
                    // before anything is overwritten.
                    Preconditions.checkState(
                        "mRunningCompleter should be null when starting set a new exposure compensation value",
                        controller.runningCompleter == null
                    )
                    // Same guard for the listener slot, so that an old capture listener is never
                    // silently replaced while still registered.
                    Preconditions.checkState(
                        "mRunningCaptureResultListener should be null when starting set a new exposure compensation value",
                        controller.runningCaptureResultListener == null
                    )
                    // The new listener is built from the requested value and the completer, so it
                    // can finish that completer when a matching capture result arrives.
                    val captureListener = CaptureListener(code, completer)
                    // Both slots are filled before the listener is added and update is called, so
                    // by the time the session can report results the controller already holds the
                    // listener and completer for this request.
                    controller.runningCaptureResultListener = captureListener
                    controller.runningCompleter = completer
                    // The controller's camera control is used as the session that receives the
                    // listener and the update.
                    val captureSession = controller.cameraControl as CameraControl
                    captureSession.addCaptureResultListener(captureListener)
                    // Runs after the listener is added so that the update it triggers is seen by
                    // the new listener.
                    captureSession.update()
                }
            }

            // Forwards the code and the possibly null completer to the request's submit.
            3 -> {
                val request = target as ExposureRequest
                request.submit(code, payload as CompleterResult?)
            }

            // Relays a camera2 aborted-sequence event to the holder's CaptureCallback. The payload
            // is the session and the code is passed as the sequence id.
            4 -> {
                val holder = target as CaptureCallbackHolder
                (holder.callback as CameraCaptureSession.CaptureCallback).onCaptureSequenceAborted(
                    payload as CameraCaptureSession,
                    code
                )
            }

            // Relays a camera2 device error to the holder's StateCallback. The payload is the
            // device and the code is passed as the error code.
            5 -> {
                val holder = target as DeviceCallbackHolder
                (holder.callback as CameraDevice.StateCallback).onError(
                    payload as CameraDevice,
                    code
                )
            }

            // Builds the settings summary. Every list pairs a SettingKey with a provider, and a
            // provider is invoked only when its key's stabilityLevel matches the filter level and
            // SettingSupport accepts the key's lower and upper bounds. Non-null values are
            // summarized, and the resulting text is passed to the callback.
            6 -> {
                val summary = target as CancellableTask
                val callback = payload as SummaryCallback
                // Chooses between the grouped path, with four groups summarized separately and
                // then joined, and the flat path, with one list summarized once. The choice
                // depends only on RangeCheck.compare(3, 5) being negative.
                val deviceInfo = RangeCheck.compare(3, 5) < 0
                val flags = summary.settings as CameraSettings
                val summaryText: String
                if (deviceInfo) {
                    // Each SettingMapping.table lookup by RangeCheck.index(3) is preceded by the
                    // same compare(3, 5) guard, which throws IllegalArgumentException when the
                    // comparison is not negative.
                    if (RangeCheck.compare(3, 5) >= 0) throw IllegalArgumentException("Failed requirement.")
                    // A table value of 1 selects the first device list. Any other value selects
                    // one of the two lists below, depending on the compare(3, 3) and compare(3, 2)
                    // tests.
                    val deviceSettings = when (SettingMapping.table[RangeCheck.index(3)]) {
                        1 -> Lists.of(
                            KeyValuePair(settings.DeviceSetting1.key, SettingFactoryA(flags, 2)),
                            KeyValuePair(settings.DeviceSetting2.key, SettingFactoryA(flags, 13)),
                            KeyValuePair(settings.DeviceSetting3.key, SettingFactoryA(flags, 20)),
                            KeyValuePair(settings.DeviceSetting4.key, SettingFactoryA(flags, 21)),
                            KeyValuePair(settings.DeviceSetting5.key, SettingFactoryA(flags, 22)),
                            KeyValuePair(settings.DeviceSetting7.key, SettingFactoryA(flags, 23)),
                            KeyValuePair(settings.DeviceSetting8.key, SettingFactoryA(flags, 24))
                        )

                        else -> if (RangeCheck.compare(
                                3,
                                3
                            ) <= 0 && RangeCheck.compare(3, 2) >= 0
                        ) {
                            // Used only when compare(3, 3) is at most 0 and compare(3, 2) is at
                            // least 0. It mixes SettingFactoryA and SettingFactoryB providers and
                            // adds DeviceSetting10 to 15, which the first list lacks.
                            Lists.of(
                                KeyValuePair(settings.DeviceSetting1.key, SettingFactoryA(flags, 25)),
                                KeyValuePair(settings.DeviceSetting2.key, SettingFactoryA(flags, 26)),
                                KeyValuePair(settings.DeviceSetting3.key, SettingFactoryB(flags, 22)),
                                KeyValuePair(settings.DeviceSetting4.key, SettingFactoryB(flags, 23)),
                                KeyValuePair(settings.DeviceSetting5.key, SettingFactoryB(flags, 24)),
                                KeyValuePair(settings.DeviceSetting7.key, SettingFactoryB(flags, 25)),
                                KeyValuePair(settings.DeviceSetting8.key, SettingFactoryB(flags, 26)),
                                KeyValuePair(settings.DeviceSetting11.key, SettingFactoryB(flags, 27)),
                                KeyValuePair(settings.DeviceSetting10.key, SettingFactoryB(flags, 28)),
                                KeyValuePair(settings.DeviceSetting13.key, SettingFactoryB(flags, 29)),
                                KeyValuePair(settings.DeviceSetting14.key, SettingFactoryA(flags, 0)),
                                KeyValuePair(settings.DeviceSetting15.key, SettingFactoryA(flags, 1)),
                                KeyValuePair(settings.DeviceSetting12.key, SettingFactoryA(flags, 3))
                            )
                        } else Lists.of(
                            *arrayOf(
                                KeyValuePair(settings.DeviceSetting1.key, SettingFactoryA(flags, 4)),
                                KeyValuePair(settings.DeviceSetting2.key, SettingFactoryA(flags, 5)),
                                KeyValuePair(settings.DeviceSetting3.key, SettingFactoryA(flags, 6)),
                                KeyValuePair(settings.DeviceSetting4.key, SettingFactoryA(flags, 7)),
                                KeyValuePair(settings.DeviceSetting5.key, SettingFactoryA(flags, 8)),
                                KeyValuePair(settings.DeviceSetting6.key, SettingFactoryA(flags, 9)),
                                KeyValuePair(settings.DeviceSetting7.key, SettingFactoryA(flags, 10)),
                                KeyValuePair(settings.DeviceSetting8.key, SettingFactoryA(flags, 11)),
                                KeyValuePair(settings.DeviceSetting9.key, SettingFactoryA(flags, 12)),
                                KeyValuePair(settings.DeviceSetting10.key, SettingFactoryA(flags, 14)),
                                KeyValuePair(settings.DeviceSetting11.key, SettingFactoryA(flags, 15)),
                                KeyValuePair(settings.DeviceSetting12.key, SettingFactoryA(flags, 16)),
                                KeyValuePair(settings.DeviceSetting13.key, SettingFactoryA(flags, 17)),
                                KeyValuePair(settings.DeviceSetting14.key, SettingFactoryA(flags, 18)),
                                KeyValuePair(settings.DeviceSetting15.key, SettingFactoryA(flags, 19))
                            )
                        )
                    }
                    // Filters the device group against the raw code. A key whose level differs is
                    // skipped without calling its provider, so providers for filtered-out keys
                    // never run. A provider returning null is also dropped, and surviving values
                    // keep list order.
                    var included2: MutableList<SettingValue> = ArrayList()
                    for (entry in deviceSettings) {
                        val settingKey = entry.first as SettingKey
                        @Suppress("UNCHECKED_CAST")
                        val provider = entry.second as ValueProvider<SettingValue>
                        var settingValue: SettingValue? = null
                        // Both tests must pass. For example, with code 2, a key at level 2 whose
                        // bounds SettingSupport rejects is still skipped.
                        if (Checks.isEqual(settingKey.stabilityLevel, code) && SettingSupport.isSupported(
                                settingKey.lower,
                                settingKey.upper
                            )
                        ) {
                            settingValue = provider.invoke() as SettingValue?
                        }
                        if (settingValue != null) included2.add(settingValue)
                    }
                    // Text for the device group, which becomes the first part of the joined
                    // summary.
                    val deviceText = CancellableTask.summarize(included2)

                    if (RangeCheck.compare(3, 5) >= 0) throw IllegalArgumentException("Failed requirement.")
                    // A table value of 1 yields only RangeSetting1. Any other value yields
                    // RangeSetting2 to 7 and never RangeSetting1.
                    val rangeSettings = when (SettingMapping.table[RangeCheck.index(3)]) {
                        1 -> Collections1.of(
                            KeyValuePair(settings.RangeSetting1.key, RangeSettingFactory(flags, 0))
                        )

                        else -> Lists.of(
                            *arrayOf(
                                KeyValuePair(settings.RangeSetting2.key, RangeSettingFactory(flags, 1)),
                                KeyValuePair(settings.RangeSetting3.key, RangeSettingFactory(flags, 2)),
                                KeyValuePair(settings.RangeSetting4.key, RangeSettingFactory(flags, 3)),
                                KeyValuePair(settings.RangeSetting5.key, RangeSettingFactory(flags, 4)),
                                KeyValuePair(settings.RangeSetting7.key, RangeSettingFactory(flags, 5)),
                                KeyValuePair(settings.RangeSetting6.key, RangeSettingFactory(flags, 6))
                            )
                        )
                    }
                    // Same filter as the device group, also compared against the raw code.
                    var included3: MutableList<SettingValue> = ArrayList()
                    for (entry in rangeSettings) {
                        val settingKey = entry.first as SettingKey
                        @Suppress("UNCHECKED_CAST")
                        val provider = entry.second as ValueProvider<SettingValue>
                        var settingValue: SettingValue? = null
                        if (Checks.isEqual(settingKey.stabilityLevel, code) && SettingSupport.isSupported(
                                settingKey.lower,
                                settingKey.upper
                            )
                        ) {
                            settingValue = provider.invoke() as SettingValue?
                        }
                        if (settingValue != null) included3.add(settingValue)
                    }
                    // Text for the range group, which becomes the second part of the joined
                    // summary.
                    val zoomFocusText = CancellableTask.summarize(included3)

                    if (RangeCheck.compare(3, 5) >= 0) throw IllegalArgumentException("Failed requirement.")
                    // The display and capture groups are filtered at level 3 in the first mapping
                    val stabilityLevelFinal = if (SettingMapping.table[RangeCheck.index(3)] == 1) 3 else code
                    // The first list holds DisplaySetting1 to 22. The other list drops
                    // DisplaySetting9, 16 and 17, adds 23 to 25, and uses a different provider for
                    // every key it keeps.
                    val displaySettings = when (SettingMapping.table[RangeCheck.index(3)]) {
                        1 -> Lists.of(
                            KeyValuePair(settings.DisplaySetting1.key, SettingValueFactory(flags, 18)),
                            KeyValuePair(settings.DisplaySetting2.key, SettingValueFactory(flags, 29)),
                            KeyValuePair(settings.DisplaySetting3.key, SettingFactoryB(flags, 10)),
                            KeyValuePair(settings.DisplaySetting4.key, SettingFactoryB(flags, 16)),
                            KeyValuePair(settings.DisplaySetting5.key, SettingFactoryB(flags, 17)),
                            KeyValuePair(settings.DisplaySetting6.key, SettingFactoryB(flags, 18)),
                            KeyValuePair(settings.DisplaySetting7.key, SettingFactoryB(flags, 19)),
                            KeyValuePair(settings.DisplaySetting8.key, SettingFactoryB(flags, 20)),
                            KeyValuePair(settings.DisplaySetting9.key, SettingFactoryB(flags, 21)),
                            KeyValuePair(settings.DisplaySetting10.key, SettingValueFactory(flags, 8)),
                            KeyValuePair(settings.DisplaySetting11.key, SettingValueFactory(flags, 9)),
                            KeyValuePair(settings.DisplaySetting12.key, SettingValueFactory(flags, 10)),
                            KeyValuePair(settings.DisplaySetting13.key, SettingValueFactory(flags, 11)),
                            KeyValuePair(settings.DisplaySetting14.key, SettingValueFactory(flags, 12)),
                            KeyValuePair(settings.DisplaySetting15.key, SettingValueFactory(flags, 13)),
                            KeyValuePair(settings.DisplaySetting16.key, SettingValueFactory(flags, 14)),
                            KeyValuePair(settings.DisplaySetting17.key, SettingValueFactory(flags, 15)),
                            KeyValuePair(settings.DisplaySetting18.key, SettingValueFactory(flags, 16)),
                            KeyValuePair(settings.DisplaySetting19.key, SettingValueFactory(flags, 17)),
                            KeyValuePair(settings.DisplaySetting20.key, SettingValueFactory(flags, 19)),
                            KeyValuePair(settings.DisplaySetting21.key, SettingValueFactory(flags, 20)),
                            KeyValuePair(settings.DisplaySetting22.key, SettingValueFactory(flags, 21))
                        )

                        else -> Lists.of(
                            KeyValuePair(settings.DisplaySetting1.key, SettingValueFactory(flags, 22)),
                            KeyValuePair(settings.DisplaySetting2.key, SettingValueFactory(flags, 23)),
                            KeyValuePair(settings.DisplaySetting3.key, SettingValueFactory(flags, 24)),
                            KeyValuePair(settings.DisplaySetting4.key, SettingValueFactory(flags, 25)),
                            KeyValuePair(settings.DisplaySetting5.key, SettingValueFactory(flags, 26)),
                            KeyValuePair(settings.DisplaySetting6.key, SettingValueFactory(flags, 27)),
                            KeyValuePair(settings.DisplaySetting7.key, SettingValueFactory(flags, 28)),
                            KeyValuePair(settings.DisplaySetting8.key, SettingFactoryB(flags, 0)),
                            KeyValuePair(settings.DisplaySetting10.key, SettingFactoryB(flags, 1)),
                            KeyValuePair(settings.DisplaySetting11.key, SettingFactoryB(flags, 2)),
                            KeyValuePair(settings.DisplaySetting12.key, SettingFactoryB(flags, 3)),
                            KeyValuePair(settings.DisplaySetting13.key, SettingFactoryB(flags, 4)),
                            KeyValuePair(settings.DisplaySetting14.key, SettingFactoryB(flags, 5)),
                            KeyValuePair(settings.DisplaySetting15.key, SettingFactoryB(flags, 6)),
                            KeyValuePair(settings.DisplaySetting18.key, SettingFactoryB(flags, 7)),
                            KeyValuePair(settings.DisplaySetting19.key, SettingFactoryB(flags, 8)),
                            KeyValuePair(settings.DisplaySetting20.key, SettingFactoryB(flags, 9)),
                            KeyValuePair(settings.DisplaySetting21.key, SettingFactoryB(flags, 11)),
                            KeyValuePair(settings.DisplaySetting22.key, SettingFactoryB(flags, 12)),
                            KeyValuePair(settings.DisplaySetting23.key, SettingFactoryB(flags, 13)),
                            KeyValuePair(settings.DisplaySetting25.key, SettingFactoryB(flags, 14)),
                            KeyValuePair(settings.DisplaySetting24.key, SettingFactoryB(flags, 15))
                        )
                    }
                    // Same filter loop as above, but compared against stabilityLevelFinal instead
                    // of the raw code.
                    var included4: MutableList<SettingValue> = ArrayList()
                    for (entry in displaySettings) {
                        val settingKey = entry.first as SettingKey
                        @Suppress("UNCHECKED_CAST")
                        val provider = entry.second as ValueProvider<SettingValue>
                        var settingValue: SettingValue? = null
                        if (Checks.isEqual(settingKey.stabilityLevel, stabilityLevelFinal) && SettingSupport.isSupported(
                                settingKey.lower,
                                settingKey.upper
                            )
                        ) {
                            settingValue = provider.invoke() as SettingValue?
                        }
                        if (settingValue != null) included4.add(settingValue)
                    }
                    // Text for the display group, which becomes the third part of the joined
                    // summary.
                    val displayText = CancellableTask.summarize(included4)

                    if (RangeCheck.compare(3, 5) >= 0) throw IllegalArgumentException("Failed requirement.")
                    // A table value of 1 yields CaptureSetting1 alone. Any other value yields
                    // CaptureSetting1 and CaptureSetting2, each with a different provider.
                    val captureSettings = when (SettingMapping.table[RangeCheck.index(3)]) {
                        1 -> Collections1.of(
                            KeyValuePair(settings.CaptureSetting1.key, SettingFactoryA(flags, 27))
                        )

                        else -> Lists.of(
                            *arrayOf(
                                KeyValuePair(settings.CaptureSetting1.key, SettingFactoryA(flags, 28)),
                                KeyValuePair(settings.CaptureSetting2.key, SettingFactoryA(flags, 29))
                            )
                        )
                    }
                    // Filtered against stabilityLevelFinal, like the display group.
                    var included5: MutableList<SettingValue> = ArrayList()
                    for (entry in captureSettings) {
                        val settingKey = entry.first as SettingKey
                        @Suppress("UNCHECKED_CAST")
                        val provider = entry.second as ValueProvider<SettingValue>
                        var settingValue: SettingValue? = null
                        if (Checks.isEqual(settingKey.stabilityLevel, stabilityLevelFinal) && SettingSupport.isSupported(
                                settingKey.lower,
                                settingKey.upper
                            )
                        ) {
                            settingValue = provider.invoke() as SettingValue?
                        }
                        if (settingValue != null) included5.add(settingValue)
                    }
                    // Text for the capture group, which becomes the last part of the joined
                    // summary.
                    val captureText = CancellableTask.summarize(included5)
                    // Concatenates the four group texts with an empty separator in the order
                    // device, range, display, capture, then passes the result through
                    // TextUtil.format. A group with nothing included still contributes whatever
                    // summarize returns for an empty list.
                    summaryText = TextUtil.format(
                        Joiner.join(
                            Lists.of(deviceText, zoomFocusText, displayText, captureText),
                            "",
                            null,
                            null,
                            null,
                            62
                        )
                    )
                } else {
                    // Flat path: a single list covering device, range, capture and display keys,
                    // with SettingValueLoader, SettingValueSource and SettingValueReader
                    // providers. No group split is made, and there is no level-3 override for
                    // display or capture keys.
                    val rawSettings = Lists.of(
                        KeyValuePair(settings.DeviceSetting1.key, SettingValueLoader(flags, 2)),
                        KeyValuePair(settings.DeviceSetting2.key, SettingValueLoader(flags, 13)),
                        KeyValuePair(settings.DeviceSetting3.key, SettingValueLoader(flags, 24)),
                        KeyValuePair(settings.DeviceSetting4.key, SettingValueSource(flags, 5)),
                        KeyValuePair(settings.DeviceSetting5.key, SettingValueSource(flags, 6)),
                        KeyValuePair(settings.DeviceSetting6.key, SettingValueSource(flags, 7)),
                        KeyValuePair(settings.DeviceSetting7.key, SettingValueSource(flags, 8)),
                        KeyValuePair(settings.DeviceSetting8.key, SettingValueSource(flags, 9)),
                        KeyValuePair(settings.DeviceSetting9.key, SettingValueSource(flags, 10)),
                        KeyValuePair(settings.DeviceSetting10.key, SettingValueReader(flags, 22)),
                        KeyValuePair(settings.DeviceSetting11.key, SettingValueReader(flags, 23)),
                        KeyValuePair(settings.DeviceSetting12.key, SettingValueReader(flags, 24)),
                        KeyValuePair(settings.DeviceSetting13.key, SettingValueReader(flags, 25)),
                        KeyValuePair(settings.DeviceSetting14.key, SettingValueReader(flags, 26)),
                        KeyValuePair(settings.DeviceSetting15.key, SettingValueReader(flags, 27)),
                        KeyValuePair(settings.RangeSetting1.key, SettingValueReader(flags, 28)),
                        KeyValuePair(settings.RangeSetting2.key, SettingValueReader(flags, 29)),
                        KeyValuePair(settings.RangeSetting3.key, SettingValueLoader(flags, 0)),
                        KeyValuePair(settings.RangeSetting4.key, SettingValueLoader(flags, 1)),
                        KeyValuePair(settings.RangeSetting5.key, SettingValueLoader(flags, 3)),
                        KeyValuePair(settings.RangeSetting6.key, SettingValueLoader(flags, 4)),
                        KeyValuePair(settings.RangeSetting7.key, SettingValueLoader(flags, 5)),
                        KeyValuePair(settings.CaptureSetting1.key, SettingValueLoader(flags, 6)),
                        KeyValuePair(settings.CaptureSetting2.key, SettingValueLoader(flags, 7)),
                        KeyValuePair(settings.DisplaySetting1.key, SettingValueLoader(flags, 8)),
                        KeyValuePair(settings.DisplaySetting2.key, SettingValueLoader(flags, 9)),
                        KeyValuePair(settings.DisplaySetting3.key, SettingValueLoader(flags, 10)),
                        KeyValuePair(settings.DisplaySetting4.key, SettingValueLoader(flags, 11)),
                        KeyValuePair(settings.DisplaySetting5.key, SettingValueLoader(flags, 12)),
                        KeyValuePair(settings.DisplaySetting6.key, SettingValueLoader(flags, 14)),
                        KeyValuePair(settings.DisplaySetting7.key, SettingValueLoader(flags, 15)),
                        KeyValuePair(settings.DisplaySetting8.key, SettingValueLoader(flags, 16)),
                        KeyValuePair(settings.DisplaySetting9.key, SettingValueLoader(flags, 17)),
                        KeyValuePair(settings.DisplaySetting10.key, SettingValueLoader(flags, 18)),
                        KeyValuePair(settings.DisplaySetting11.key, SettingValueLoader(flags, 19)),
                        KeyValuePair(settings.DisplaySetting12.key, SettingValueLoader(flags, 20)),
                        KeyValuePair(settings.DisplaySetting13.key, SettingValueLoader(flags, 21)),
                        KeyValuePair(settings.DisplaySetting14.key, SettingValueLoader(flags, 22)),
                        KeyValuePair(settings.DisplaySetting15.key, SettingValueLoader(flags, 23)),
                        KeyValuePair(settings.DisplaySetting16.key, SettingValueLoader(flags, 25)),
                        KeyValuePair(settings.DisplaySetting17.key, SettingValueLoader(flags, 26)),
                        KeyValuePair(settings.DisplaySetting18.key, SettingValueLoader(flags, 27)),
                        KeyValuePair(settings.DisplaySetting19.key, SettingValueLoader(flags, 28)),
                        KeyValuePair(settings.DisplaySetting20.key, SettingValueLoader(flags, 29)),
                        KeyValuePair(settings.DisplaySetting21.key, SettingValueSource(flags, 0)),
                        KeyValuePair(settings.DisplaySetting22.key, SettingValueSource(flags, 1)),
                        KeyValuePair(settings.DisplaySetting23.key, SettingValueSource(flags, 2)),
                        KeyValuePair(settings.DisplaySetting24.key, SettingValueSource(flags, 3)),
                        KeyValuePair(settings.DisplaySetting25.key, SettingValueSource(flags, 4))
                    )
                    // Same filter as the grouped path, with every key compared against the raw
                    // code.
                    var included: MutableList<SettingValue> = ArrayList()
                    for (entry in rawSettings) {
                        val settingKey = entry.first as SettingKey
                        @Suppress("UNCHECKED_CAST")
                        val provider = entry.second as ValueProvider<SettingValue>
                        var value: SettingValue? = null
                        if (Checks.isEqual(settingKey.stabilityLevel, code) && SettingSupport.isSupported(
                                settingKey.lower,
                                settingKey.upper
                            )
                        ) {
                            value = provider.invoke() as SettingValue?
                        }
                        if (value != null) included.add(value)
                    }
                    // Unlike the grouped path, this text is not passed through TextUtil.format.
                    summaryText = CancellableTask.summarize(included)
                }
                // Called once per run on the running thread, whichever path was taken. If a guard
                // or a cast throws earlier, the callback is never invoked.
                callback.invoke(summaryText)
            }

            // Forwards the code and the possibly null serializable payload to the target's
            // listener.
            7 -> (target as ParcelableCallback).listener.deliver(
                code,
                payload as Serializable?
            )

            // Delivers an activity result for a request code. An unknown code is ignored. With no
            // callback registered, the result is parked under its key. With a callback, it is
            // handed over only if the key was still among the launched keys.
            8 -> {
                val host = target as ResultRegistryHost
                // Read before the request-code lookup, so a null payload throws even when the code
                // is unknown.
                val alias = (payload as a1_2).p
                // Maps the integer request code back to the string key that the callback, pending
                // and parsed tables are indexed by.
                val key = host.requestCodeToKey.get(code) as String?
                if (key != null) {
                    val callbackInfo = host.keyToCallback.get(key) as CallbackRecord?
                    if (callbackInfo?.callback == null) {
                        // No live callback, so the key leaves pendingResults and the value is
                        // stored in parsedResults under the same key, replacing any earlier value
                        // there.
                        host.pendingResults.remove(key)
                        host.parsedResults.put(key, alias)
                    } else {
                        // The callback runs only if removing the key from launchedKeys succeeds. A
                        // second result for the same key, or one whose key was never launched, is
                        // dropped without calling it.
                        val resultCallback = callbackInfo.callback as ResultCallback?
                        if (host.launchedKeys.remove(key)) resultCallback!!.handle(alias)
                    }
                }
            }

            // Reports a failed intent-sender launch as a result. The exception travels in an
            // Intent with the intent-sender request action, and is dispatched for the same request
            // code.
            9 -> {
                val host = target as ResultRegistryHost
                val exception = payload as IntentSender.SendIntentException
                val resultData =
                    Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                // The result code 0 is Activity.RESULT_CANCELED, so the launch is reported as
                // cancelled, with the exception attached as an extra.
                host.dispatchResult(code, 0, resultData)
            }

            else -> (target as ScrollListener).onGreatestScrollPercentageIncreased(
                code,
                payload as Bundle?
            )
        }
    }
}
