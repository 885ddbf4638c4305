// Replacement for the video cache library's header injector interface: extra request headers for a url.
package com.danikula.videocache.u16d3;

import java.util.Map;

public interface u16d3_2 {

    Map<String, String> ኘ(String url);
}
