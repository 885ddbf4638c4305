// Stand-in for the Sigmob ad SDK (com.sigmob.windad); app id, app key and device controller, not used.
package com.sigmob.windad;

public class WindAdOptions {
    public WindAdOptions(String appId, String appKey) {
    }

    public void setCustomController(WindCustomController controller) {
    }
}
