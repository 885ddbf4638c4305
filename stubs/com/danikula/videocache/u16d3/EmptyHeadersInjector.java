// Replacement for the video cache library's default header injector: no extra headers.
package com.danikula.videocache.u16d3;

import java.util.Collections;
import java.util.Map;

public class EmptyHeadersInjector implements u16d3_2 {

    @Override
    public Map<String, String> ኘ(String url) {
        return Collections.emptyMap();
    }
}
