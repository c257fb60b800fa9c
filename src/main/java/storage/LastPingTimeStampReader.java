/*
 * Coroutine body that reads the stored last-ping timestamp from the Storage preferences and gives
 * null when none is stored. Each invoke builds a fresh instance through create and runs
 * invokeSuspend at once, so every call reads the preferences again. The body has no suspension
 * point.
 */
package storage;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "com.marfeel.compass.storage.Storage$readLastPingTimeStamp$1", f = "Storage.kt", l = {}, m = "invokeSuspend")
public final class LastPingTimeStampReader extends SuspendLambda implements Function2 {
    public final Storage storage;

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown here, before any read.
        ResultKt.throwOnFailure(obj);
        long timestamp = this.storage.getPreferences().getLong("lastPingTimeStamp_key", 0L);
        // Zero is the getLong default, so a missing key and a stored 0 both give null; a stored
        // 1700 gives the Long 1700.
        return timestamp == 0 ? null : new Long(timestamp);
    }

    public LastPingTimeStampReader(Storage storage, Continuation<? super LastPingTimeStampReader> continuation) {
        // Arity 2 matches Function2: a CoroutineScope and a continuation.
        super(2, (Continuation) continuation);
        this.storage = storage;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LastPingTimeStampReader(this.storage, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets a new instance from create, so state from an earlier run is never reused.
        return ((LastPingTimeStampReader) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
