package session;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/** Maps each service to its token migration (kind 0, the one in use; other kinds do the same). */
public final class MigrationMapper implements Function<Service, CompletableSource> {
    public final TokenMigration migration;
    public final int kind;

    public MigrationMapper(TokenMigration migration, int kind) {
        this.migration = migration;
        this.kind = kind;
    }

    @Override
    public CompletableSource apply(Service service) {
        return migration.migrate(service);
    }
}
