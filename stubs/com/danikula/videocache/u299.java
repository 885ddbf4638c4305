// Replacement for the video cache library's checks: the not-null check u1330 uses.
package com.danikula.videocache;

final class u299 {

    static <T> T ኘ(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
