/*
 * Keeps a single server in the private HELLOVPN SharedPreferences file. saveServer writes all five
 * ServerInfo fields under fixed keys, overwriting the previous entry. getServer rebuilds a
 * ServerInfo from those keys and fills in defaults when nothing was saved.
 */
package com.pelvatec.hellovpn.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvatec.hellovpn.R;
import com.pelvatec.hellovpn.data.ServerInfo;

public class ServerStorage {

    private SharedPreferences prefs;
    private Context context;
    private SharedPreferences.Editor editor;

    private static final String PREF_NAME = "HELLOVPN";
    private static final String KEY_COUNTRY = "s_c";
    private static final String KEY_FLAG = "s_f";
    private static final String KEY_CONFIG = "s_o";
    private static final String KEY_OVPN_NAME = "s_o_n";
    private static final String KEY_OVPN_PASSWORD = "s_o_p";

    public ServerStorage(Context con) {
        this.prefs = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor is kept for the object's whole life and reused by every save.
        this.editor = prefs.edit();
        this.context = con;
    }

    public void saveServer(ServerInfo data) {
        editor.putString(KEY_COUNTRY, data.getSC());
        editor.putString(KEY_FLAG, data.getSF());
        editor.putString(KEY_CONFIG, data.getSO());
        editor.putString(KEY_OVPN_NAME, data.getSON());
        editor.putString(KEY_OVPN_PASSWORD, data.getSOP());
        // commit blocks until the write finishes and returns whether it succeeded, and that result
        // is ignored here.
        editor.commit();
    }

    public ServerInfo getServer() {
        // Missing keys give "No data" as the country, the default flag drawable's URL as the flag,
        // and empty strings for config, name and password.
        ServerInfo server = new ServerInfo(
                prefs.getString(KEY_COUNTRY, "No data"),
                prefs.getString(KEY_FLAG, AppUtils.getImgURL(R.drawable.flag_default)),
                prefs.getString(KEY_CONFIG, ""),
                prefs.getString(KEY_OVPN_NAME, ""),
                prefs.getString(KEY_OVPN_PASSWORD, ""));
        return server;
    }
}
