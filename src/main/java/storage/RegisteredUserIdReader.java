/*
 * Coroutine body that returns the registered user id string stored in the Storage preferences.
 * Each invoke builds a fresh instance through create and runs invokeSuspend at once, so each call
 * reads the preferences again. The body has no suspension point.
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

@DebugMetadata(c = "com.marfeel.compass.storage.Storage$readRegisteredUserId$1", f = "Storage.kt", l = {}, m = "invokeSuspend")
public final class RegisteredUserIdReader extends SuspendLambda implements Function2 {
    public final Storage storage;

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown here, before any read.
        ResultKt.throwOnFailure(obj);
        // The default is null, so a missing key yields null.
        return this.storage.getPreferences().getString("registeredUserId_key", null);
    }

    public RegisteredUserIdReader(Storage storage, Continuation<? super RegisteredUserIdReader> continuation) {
        // Arity 2 matches Function2: a CoroutineScope and a continuation.
        super(2, (Continuation) continuation);
        this.storage = storage;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RegisteredUserIdReader(this.storage, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets a new instance from create, so state from an earlier run is never reused.
        return ((RegisteredUserIdReader) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
