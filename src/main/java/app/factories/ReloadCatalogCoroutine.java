package app.factories;

import app.catalog2.CatalogRegistry;

import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Reloads the catalog of one service when run.
 */
@cv.f_2(c = "com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationViewModel$reloadCatalog$1", f = "AuthorizationViewModel.kt", l = {}, m = "invokeSuspend")
public final class ReloadCatalogCoroutine extends cv.j_2 implements Function2 {
    public final Service $service;

    @Override
    @NotNull
    public final av.a_2<Unit> create(Object obj, @NotNull av.a_2<?> completion) {
        return (av.a_2) new ReloadCatalogCoroutine(this.$service, (av.a_2) completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance through create, so every run gets its own
        // completion.
        return ((ReloadCatalogCoroutine) (Object) create((cy.c0_2) obj, (av.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        bv.a_2 suspended = bv.a_2.COROUTINE_SUSPENDED;
        xu.j_2.b(obj);
        // Passing true refreshes an existing catalog with reload, or creates and registers a new
        // one if this service has none.
        CatalogRegistry.getOrCreate(this.$service, true);
        return Unit.a;
    }

    public ReloadCatalogCoroutine(Service service, av.a_2<? super ReloadCatalogCoroutine> completion) {
        super(2, (av.a_2) completion);
        this.$service = service;
    }
}
