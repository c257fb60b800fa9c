/*
 * Coroutine body that reloads a service's catalog. When run, it calls getOrCreate with reload set,
 * which refreshes an existing catalog or creates and stores a new one. It never suspends, so it
 * completes in a single invokeSuspend step and returns Unit.
 */
package app.factories;

import app.catalog2.CatalogRegistry;

import com.evsanor.pressreader.android.core.Service;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationViewModel$reloadCatalog$1", f = "AuthorizationViewModel.kt", l = {}, m = "invokeSuspend")
public final class ReloadCatalogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Service $service;

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> completion) {
        // Each start builds a new instance bound to the same service and the given completion, so
        // the lambda can be launched more than once.
        return (Continuation) new ReloadCatalogCoroutine(this.$service, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReloadCatalogCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Any failure passed in as the resume value is rethrown before the reload runs.
        ResultKt.throwOnFailure(obj);
        CatalogRegistry.getOrCreate(this.$service, true);
        return Unit.INSTANCE;
    }

    public ReloadCatalogCoroutine(Service service, Continuation<? super ReloadCatalogCoroutine> completion) {
        super(2, (Continuation) completion);
        this.$service = service;
    }
}
