// Replacement for the video cache library's checks: the not-null check.
package com.danikula.videocache;

final class Preconditions {

    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
