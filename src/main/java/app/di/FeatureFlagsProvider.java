/*
 * Shared singleton whose a always returns true and whose shutdown does nothing; zza returns the
 * result of a call chain on pc_2.c.
 */
package app.di;

import ib.pc_2;

import pb.a2_2;
import pb.x1_2;
import pb.z1_2;

public final class FeatureFlagsProvider implements x1_2, z6.e_2 {
    public static final FeatureFlagsProvider INSTANCE = new FeatureFlagsProvider();

    @Override
    public Object zza() {
        z1_2 provider = a2_2.c;
        return pc_2.c.zza().z();
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public void shutdown() {
    }
}
