package net.jalrotro.commander;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import net.jalrotro.commander.server.ServerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the player program with Robolectric as its host: boots Application ServerApp, creates and starts the
 * services that the program asks Android to start, and keeps them serving until stopped (or for server.seconds).
 * As the board's system, it offers the SPI bus service "spi" (the stand-in com.spi.SpiManager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class, shadows = StartServer.BindingContext.class)
public class StartServer {
    @Test
    public void start() throws Exception {
        long end = System.currentTimeMillis() + Long.getLong("server.seconds", Long.MAX_VALUE / 2000) * 1000;
        while (System.currentTimeMillis() < end) {
            runStartedServices(shadowOf(RuntimeEnvironment.getApplication()));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    public static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    /**
     * Does the host's part: a service that the program starts is created once and handed each start's intent, and
     * its binder is what a bindService for it connects to.
     */
    public static void runStartedServices(ShadowApplication app) throws ClassNotFoundException {
        if (RuntimeEnvironment.getApplication().getSystemService("spi") == null) {
            app.setSystemService("spi", new com.spi.SpiManager()); // the board's SPI bus service
        }
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            ServiceController<? extends Service> service = running.get(intent.getComponent().getClassName());
            if (service == null) {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                System.out.println("== service " + cls.getName());
                service = Robolectric.buildService(cls, intent).create();
                running.put(cls.getName(), service);
                app.setComponentNameAndServiceForBindService(intent.getComponent(), service.get().onBind(intent));
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * The host's part of bindService with BIND_AUTO_CREATE: a service that is bound before the host ran it (paho's
     * MqttService, which MqttAndroidClient starts and binds at once) is created first, so its binder is what the
     * connection gets.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class BindingContext extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ComponentName component = intent.getComponent();
            if (component != null && !running.containsKey(component.getClassName())) {
                try {
                    Class<? extends Service> cls = Class.forName(component.getClassName()).asSubclass(Service.class);
                    System.out.println("== bound service " + cls.getName());
                    ServiceController<? extends Service> service = Robolectric.buildService(cls, intent).create();
                    running.put(cls.getName(), service);
                    shadowOf(RuntimeEnvironment.getApplication())
                            .setComponentNameAndServiceForBindServiceForIntent(intent, component, service.get().onBind(intent));
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return super.bindService(intent, connection, flags);
        }
    }
}
