/*
 * Callback that hands a selected ServerInfo to its implementer.
 */
package com.pelvatec.hellovpn.listener;

import com.pelvatec.hellovpn.data.ServerInfo;

public interface ServerSelectListener {
    void onServerSelected(ServerInfo server);
}
