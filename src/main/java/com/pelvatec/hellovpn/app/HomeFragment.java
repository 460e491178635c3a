/*
 * Drives the main VPN screen: it shows the stored server's flag and country name and toggles the
 * connection from a single button. A click calls preRun when not connected, which asks for VPN
 * consent if needed; startRun then downloads the server's config and starts OpenVPN. Service state
 * arrives through a local broadcast, which is received only between onResume and onPause.
 * setStatus maps each state to label text and to status(), which sets the button image and
 * animation and shows an interstitial once connected. The connected flag, shared by all these
 * paths, decides whether a click stops or starts. The selected server is saved in onStop.
 */
package com.pelvatec.hellovpn.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.VpnService;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.pelvatec.hellovpn.R;
import com.pelvatec.hellovpn.util.ServerStorage;
import com.pelvatec.hellovpn.data.ServerInfo;
import com.pelvatec.hellovpn.network.NetworkChecker;
import com.pelvatec.hellovpn.databinding.FragmentMainBinding;
import com.pelvatec.hellovpn.listener.ServerSelectListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HomeFragment extends Fragment implements View.OnClickListener, ServerSelectListener {
    private FragmentMainBinding binding;
    private Animation anim;
    private AdManager adManager;

    private ServerStorage serverStorage;

    private ServerInfo server;

    private NetworkChecker networkChecker;

    private OpenVPNThread vpnThread = new OpenVPNThread();
    private OpenVPNService vpnService = new OpenVPNService();
    /**
     * Set true only by the CONNECTED state, and cleared by stopRun and the DISCONNECTED state;
     * onClick and onServerSelected branch on it.
     */
    boolean connected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);
        View view = binding.getRoot();
        init();
        return view;
    }

    private void init(){
        serverStorage = new ServerStorage(getContext());
        server = serverStorage.getServer();
        networkChecker = new NetworkChecker();
        // Needs a stored server here: server is dereferenced at once, so a null from getServer()
        // throws before the view is returned.
        updateImage(server.getSF());
        updateText(server.getSC());
        // The AdManager constructor has already started the Firebase listener, and this call
        // attaches one more to the same node.
        new AdManager(getContext()).createAd();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.imgPlay.setOnClickListener(this);
        // The button stays disabled until status() enables it, which happens when syncStatus()
        // below reports a known state.
        binding.imgPlay.setEnabled(false);
        binding.imgPlay.setClickable(true);
        // Reads the last status held by OpenVPNService, so a recreated view shows the current
        // state instead of the default.
        syncStatus();
        // getActivity() must be non-null here; it is dereferenced with no check.
        VpnStatus.initLogCache(getActivity().getCacheDir());
        binding.imgPlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HomeFragment.this.longPress();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgPlay) {
            if (connected) {
                stopRun();
            } else {
                preRun();
            }
        }
    }

    /**
     * Mode 0 is a pulse that scales to 1.02 about the bottom center every 350 ms, reversing
     * forever. Mode 1 is a full turn about the center every 500 ms, repeating forever. Any other
     * value restarts whatever animation anim already holds.
     */
    public void PlayAnim(int anim1) {
        if (anim1 == 0) {
            anim = new ScaleAnimation(1.0f, 1.02f, 1.0f, 1.02f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(350L);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
        } else if (anim1 == 1) {
            anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500L);
            anim.setRepeatCount(Animation.INFINITE);
        }

        binding.imgPlay.startAnimation(anim);
    }

    /**
     * Asks for confirmation first; Yes stops the tunnel and returns the button to the pulse, and
     * No only closes the dialog.
     */
    public void longPress() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getActivity().getString(R.string.connection_close_confirm));
        builder.setPositiveButton(getActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                HomeFragment.this.stopRun();
                HomeFragment.this.PlayAnim(0);
            }
        });
        builder.setNegativeButton(getActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void preRun() {
        if (!connected) {
            if (getInternetStatus()) {
                // Returns null when the app already holds VPN consent; otherwise the returned
                // intent asks the user, and the answer comes back in onActivityResult.
                Intent intent = VpnService.prepare(getContext());
                if (intent != null) {
                    startActivityForResult(intent, 1);
                } else {
                    startRun();
                }
                // Runs on both paths, before the tunnel is actually up, so the button spins until
                // a later state broadcast changes it.
                status("connecting");
                PlayAnim(1);
            } else {
                showToast("You have no internet connection");
                PlayAnim(0);
            }
        } else if (stopRun()) {
            showToast("Disconnect Successfully");
            PlayAnim(0);
        }
    }

    /**
     * Returns false if OpenVPNThread.stop throws; connected then keeps its old value and the UI is
     * not reset.
     */
    public boolean stopRun() {
        try {
            OpenVPNThread.stop();
            status("connect");
            connected = false;
            PlayAnim(0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result starts the connection.
        if (resultCode == Activity.RESULT_OK) {
            startRun();
        } else {
            showToast("Permission Deny !! Please allow this step !!");
            PlayAnim(0);
            binding.imgPlay.setImageResource(R.mipmap.ic_circle_b);
        }
    }

    public boolean getInternetStatus() {
        return networkChecker.netCheck(getContext());
    }

    public void syncStatus() {
        setStatus(OpenVPNService.getStatus());
    }

    /**
     * Blocks while fetching the config text from the server's getSO URL. Only an HTTP 200 response
     * starts the VPN; other codes and IO errors end without a state change, so the button keeps
     * spinning. The lines are joined with a newline after each, so a response of "a", "b", "c"
     * becomes "a\nb\nc\n".
     */
    private void startRun() {
        try {
            URL url = new URL(server.getSO());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                String vpntext = "";
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    vpntext += line + "\n";
                }
                reader.readLine();
                reader.close();
                OpenVpnApi.startVpn(getContext(), vpntext, server.getSC(), server.getSON(), server.getSOP());
            }
            urlConnection.disconnect();
        } catch (IOException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps service state strings to the UI; null and unknown states change nothing.
     */
    public void setStatus(String connectionState) {
        if(connectionState!= null)
            switch (connectionState) {
                case "DISCONNECTED":
                    status("connect");
                    this.connected = false;
                    PlayAnim(0);
                    // Resets the service's stored status so a later syncStatus() does not replay
                    // DISCONNECTED.
                    OpenVPNService.setDefaultStatus();
                    binding.runText.setText("Disconnected");
                    binding.runText.setTextColor(Color.GRAY);
                    // Every state except CONNECTED uses the _14sdp size; CONNECTED enlarges the
                    // label to _18sdp.
                    binding.runText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getActivity().getResources().getDimensionPixelSize(R.dimen._14sdp));
                    break;
                case "CONNECTED":
                    connected = true;
                    // Through status("connected") this also shows the interstitial, if one is
                    // loaded, each time CONNECTED is received.
                    status("connected");
                    binding.runText.setText("Connected");
                    binding.runText.setTextColor(Color.GREEN);
                    binding.runText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getActivity().getResources().getDimensionPixelSize(R.dimen._18sdp));
                    break;
                case "WAIT":
                    binding.runText.setText("Checking server");
                    binding.runText.setTextColor(Color.WHITE);
                    binding.runText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getActivity().getResources().getDimensionPixelSize(R.dimen._14sdp));
                    break;
                case "AUTH":
                    binding.runText.setText("Server available");
                    binding.runText.setTextColor(Color.WHITE);
                    binding.runText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getActivity().getResources().getDimensionPixelSize(R.dimen._14sdp));
                    break;
                case "RECONNECTING":
                    status("connecting");
                    binding.runText.setText("Waiting network");
                    binding.runText.setTextColor(Color.WHITE);
                    binding.runText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getActivity().getResources().getDimensionPixelSize(R.dimen._14sdp));
                    break;
                case "NOConnection":
                    binding.runText.setText("No network connection");
                    binding.runText.setTextColor(Color.WHITE);
                    binding.runText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getActivity().getResources().getDimensionPixelSize(R.dimen._14sdp));
                    break;
            }
    }

    /**
     * Handles only "connect", "connecting" and "connected"; other strings change nothing, and a
     * null throws.
     */
    public void status(String status) {
        if (status.equals("connect")) {
            binding.imgPlay.setEnabled(true);
            binding.imgPlay.setImageResource(R.mipmap.ic_circle_b);
        } else if (status.equals("connecting")) {
            binding.imgPlay.setEnabled(true);
        } else if (status.equals("connected")) {
            binding.imgPlay.setEnabled(true);
            PlayAnim(0);
            binding.imgPlay.setImageResource(R.mipmap.ic_circle_c);
            // A new AdManager still sees the ad loaded earlier, because getAd reads the static
            // field; building it also starts another Firebase listener.
            InterstitialAd ad = new AdManager(getActivity()).getAd();
            if (ad != null) {
                ad.show(getActivity());
            }
        }
    }

    /**
     * Shows the interstitial already loaded, if any, without starting a new load.
     */
    private void requestNewInterstitial() {
        InterstitialAd ad = new AdManager(getActivity()).getAd();
        if (ad != null) {
            ad.show(getActivity());
        }
    }


    public void updateCon(String duration, String byteIn, String byteOut) {
        // Concatenating with "" turns each value into a String; the receiver substitutes defaults
        // for missing extras, so they are never null from there.
        binding.digitalText.setText("" + duration);
        binding.textView1.setText("" + byteIn);
        binding.textView2.setText("" + byteOut);
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void updateImage(String flag) {
        Glide.with(getContext())
                .load(flag)
                .into(binding.flagImage);
    }

    public void updateText(String text) {
        binding.countryText.setText(text);
    }

    /**
     * Registered only between onResume and onPause, so updates that arrive while paused are missed
     * until syncStatus runs again. Each half is guarded separately so a failure in the status
     * update still lets the counters refresh.
     */
    private BroadcastReceiver connectionStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String stat = intent.getStringExtra("state");
                setStatus(stat);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String duration = intent.getStringExtra("duration");
                String byteIn = intent.getStringExtra("byteIn");
                String byteOut = intent.getStringExtra("byteOut");
                // Missing extras fall back to display defaults, so a broadcast that only carries
                // "state" still redraws the counters.
                if (duration == null) duration = "00:00:00";
                if (byteIn == null) byteIn = "No data";
                if (byteOut == null) byteOut = "No data";
                updateCon(duration, byteIn, byteOut);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onServerSelected(ServerInfo server) {
        this.server = server;
        updateImage(server.getSF());
        updateText(server.getSC());
        if(this.connected){
            stopRun();
        }
        preRun();
    }

    @Override
    public void onResume() {
        // Listens for the "connectionState" action that the VPN service broadcasts locally; it is
        // unregistered in onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectionStateReceiver, new IntentFilter("connectionState"));
        // Restores the server if it was cleared; serverStorage is set in init(), so it must be
        // non-null here.
        if(server == null){
            server = serverStorage.getServer();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectionStateReceiver);
        super.onPause();
    }

    @Override
    public void onStop() {
        // Saves the current server so init() can restore it the next time the view is built.
        if(this.server != null)
            serverStorage.saveServer(server);
        super.onStop();
    }
}
