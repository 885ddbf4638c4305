// Stand-in for the Sigmob ad SDK (com.sigmob.windad); init result callback.
package com.sigmob.windad;

public interface OnInitializationListener {
    void onInitializationSuccess();

    void onInitializationFail(String error);
}
