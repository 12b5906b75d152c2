/*
 * Refreshes UdpCastHelper on two broadcasts: a USB state broadcast whose connected and configured
 * flags match, and any connectivity change. Every action is logged, and all other actions cause no
 * refresh.
 */
package net.jalrotro.commander.server.cloudserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import app.log.LogUtil;

import java.util.Objects;

import net.jalrotro.commander.server.httpserver.udp.UdpCastHelper;

public class NetStateChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.error("log_tag", "action " + intent.getAction());
        if("android.hardware.usb.action.USB_STATE".equals(intent.getAction())){
            Bundle extras = intent.getExtras();
            boolean connected = extras.getBoolean("connected");
            boolean configured  = extras.getBoolean("configured");
            // 连接与配置状态一致时刷新
            if((configured && connected) || (!configured && !connected)){
                UdpCastHelper.getInstance().update();
            }
        }
        // 网络变化
        if(!Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)){
            return;
        }
        // 以太网或无线网 的断联和重连
        UdpCastHelper.getInstance().update();
    }

}
