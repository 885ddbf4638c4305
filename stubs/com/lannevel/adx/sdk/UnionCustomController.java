// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): host callback told when a network SDK has
// finished its init.
package com.lannevel.adx.sdk;

public interface UnionCustomController {
    void onInitEnd(String sdk);
}
