/*
 * Calls AdUnionTool's init once, passing a host app id only for "tt", then checks where each app
 * id comes from and that all seven platform helpers finish starting. Readiness is read from a
 * static boolean field of each helper class through reflection. UnionTestHost.await pumps the main
 * looper until every flag is true and the init-end callback has reported "tt".
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;

import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdHelper;
import com.lannevel.union.sdk.gdt.OppoRewardVideoLoader;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdUnionToolTest {

    /**
     * Reads the named static boolean field, even when it is not public; a missing field turns into
     * an AssertionError, so the test fails at once instead of waiting out the timeout.
     */
    private static boolean ready(Class<?> starter, String flag) {
        try {
            Field f = starter.getDeclaredField(flag);
            f.setAccessible(true);
            return f.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void initStartsTheSevenPlatforms() {
        List<String> initEnd = new ArrayList<>();
        Map<String, String> ids = new HashMap<>();
        ids.put("tt", "5000002");
        // initEnd::add collects each key the init-end callback reports; the wait below needs "tt"
        // among them.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), ids, true, initEnd::add);
        // The host's id wins; the others come from the ad settings.
        assertEquals("5000002", AdUnionTool.getAdTool().getAppId("tt"));
        assertEquals("1110000001", AdUnionTool.getAdTool().getAppId("gdt"));
        UnionTestHost.await("the seven platforms", () -> ready(GdtHelper.class, "sdkInitialized")
                && ready(TtAdLoader.class, "initialized") && ready(KsAdHelper.class, "sdkReady")
                && ready(SspAdLoader.class, "sdkInitialized") && ready(NoahAdHelper.class, "initialized")
                && ready(OppoRewardVideoLoader.class, "initialized") && ready(SigmobAdapter.class, "initialized")
                && initEnd.contains("tt"));
    }
}
