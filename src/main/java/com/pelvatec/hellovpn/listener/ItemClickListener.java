/*
 * Callback receiving the adapter position of a tapped server row.
 */
package com.pelvatec.hellovpn.listener;

public interface ItemClickListener {
    void onItemClick(int pos);
}
