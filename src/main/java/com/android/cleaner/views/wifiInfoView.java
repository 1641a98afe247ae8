/*
 * Shows the current Wi-Fi connection, read once at inflation. init hides the info block and asks
 * ConnectivityManager whether the Wi-Fi network is connected. Only then does it read the
 * WifiManager connection info to fill IP, SSID and MAC and reveal the block. Otherwise the status
 * label shows the not-connected string.
 */
package com.android.cleaner.views;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.monstudio.cleaner.R;

public class wifiInfoView extends RelativeLayout
{
    Context context;
    View rootView;

    private LayoutInflater inflater;

    private TextView ipText, macText, ssidText, connectedText;
    private LinearLayout infoLayout;

    /**
     * This constructor skips init, so nothing is inflated or queried.
     */
    public wifiInfoView(final Context context)
    {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public wifiInfoView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.init(attrs);
    }

    public wifiInfoView(final Context context, final AttributeSet attrs,
                        final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.init(attrs);
    }

    public void init(final AttributeSet attrs)
    {
        rootView = inflater.inflate(R.layout.layout_wifiinfo, this, true);
        ipText = (TextView) rootView.findViewById(R.id.tvIP);
        macText = (TextView) rootView.findViewById(R.id.tvMac);
        ssidText = (TextView) rootView.findViewById(R.id.tvNetworkSsid);
        connectedText = (TextView) rootView.findViewById(R.id.tvIsConnect);
        infoLayout = (LinearLayout ) rootView.findViewById(R.id.layout_info);
        // The block is hidden first so that every not-connected path leaves it hidden; only the
        // success path below shows it.
        infoLayout.setVisibility(GONE);

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device does not support Wi-Fi, and the check below
        // treats that the same as not connected.
        NetworkInfo wifiNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if(wifiNetwork != null && wifiNetwork.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo != null) {
                infoLayout.setVisibility(VISIBLE);
                // formatIpAddress reads the int low byte first, so 0x0101A8C0 is shown as
                // 192.168.1.1.
                ipText.setText(Formatter.formatIpAddress(wifiInfo.getIpAddress()));
                // The SSID is shown exactly as returned, which for a UTF-8 name includes
                // surrounding double quotes.
                ssidText.setText(String.valueOf(wifiInfo.getSSID()));
                macText.setText(String.valueOf(wifiInfo.getMacAddress()));
                connectedText.setText(R.string.on);
            }else {
                // A connected network without connection info still shows the not-connected string
                // and keeps the block hidden.
                connectedText.setText(R.string.noconect);
            }
        }else {
            connectedText.setText(R.string.noconect);
        }


    }
}
