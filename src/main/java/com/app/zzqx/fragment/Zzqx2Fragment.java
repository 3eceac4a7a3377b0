package com.app.zzqx.fragment;

/**
 * "智在渠县": the same document page as Zzqx1Fragment for articleSystem 2.
 */
public class Zzqx2Fragment extends Zzqx1Fragment {

    /**
     * Only the system id differs; all page behaviour comes from Zzqx1Fragment.
     */
    @Override
    protected int getSystem() {
        return 2;
    }
}
