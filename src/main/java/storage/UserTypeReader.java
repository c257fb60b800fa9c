/*
 * Coroutine body that reads the stored user type string from the Storage preferences, parses it as
 * an integer and maps it to a UserType. Each invoke builds a fresh instance through create and
 * runs invokeSuspend at once, so each call reads the preferences again. The body has no suspension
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

import model.UserType;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "com.marfeel.compass.storage.Storage$readUserType$1", f = "Storage.kt", l = {}, m = "invokeSuspend")
public final class UserTypeReader extends SuspendLambda implements Function2 {
    public final Storage storage;

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown here, before any read.
        ResultKt.throwOnFailure(obj);
        String string = this.storage.getPreferences().getString("userType_key", null);
        // Integer.parseInt throws NumberFormatException for a stored value that is not a decimal
        // integer, such as "x"; "2" parses to 2.
        Integer intOrNull = string != null ? Integer.parseInt(string) : null;
        // A missing value is treated the same as type 1.
        return (intOrNull == null || intOrNull.intValue() == 1) ? UserType.First.INSTANCE : (intOrNull != null && intOrNull.intValue() == 2) ? UserType.Second.INSTANCE : (intOrNull != null && intOrNull.intValue() == 3) ? UserType.Third.INSTANCE : new UserType.Custom(intOrNull);
    }

    public UserTypeReader(Storage storage, Continuation<? super UserTypeReader> continuation) {
        super(2, (Continuation) continuation);
        this.storage = storage;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UserTypeReader(this.storage, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets a new instance from create, so state from an earlier run is never reused.
        return ((UserTypeReader) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
