/*
 * An empty fragment subclass whose onCreate only forwards the saved state to its superclass.
 */
package com.brasaro.yishu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class DiscoveryFragment2 extends BaseFragment {




    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
