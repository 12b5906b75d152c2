/*
 * Routes every display-card operation through a single SpiDevice backend that the constructor
 * picks once from the board flags in Consts. Register reads made through readAsync and queryAsync
 * run on ioExecutor and block the caller until they finish. writeExecutor is that same executor,
 * so queued writes and those reads never interleave. The LED state is driven from the single
 * scheduler thread: addInterval and removeInterval keep a set of periods and blink at the
 * smallest, and refresh or setSecondMode apply a steady state chosen by secondMode. getInstance
 * only returns the static instance field, which must already be assigned.
 */
package app.display.control;

import android.content.Context;

import app.text.TextBuilder;

import app.display.usb.UsbSpiManager;
import app.log.LogUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.jalrotro.baseutil.consts.Consts;

public class DisplayController {

    /**
     * getInstance throws a RuntimeException while this is still null.
     */
    public static DisplayController instance;
    public ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    public ExecutorService workerExecutor = Executors.newSingleThreadExecutor();
    public SpiDevice backend;
    /**
     * Distinct blink periods in milliseconds, changed only inside the synchronized addInterval and
     * removeInterval; the smallest one below 2001 drives the blink loop.
     */
    public List<Integer> intervals = new LinkedList<>();
    /**
     * The blink loop reads this before every sleep, so a new minimum takes effect at the next
     * half-cycle without restarting the loop.
     */
    public int currentInterval;
    /**
     * Volatile because it is cleared on a caller thread while the blink loop reads it on the
     * scheduler thread; once cleared, the loop exits after finishing its current cycle.
     */
    public volatile boolean looping = false;
    /**
     * Picks the steady LED state: true applies applyContrast (LED on), false applies
     * applyBrightness (LED off).
     */
    public boolean secondMode = false;
    /**
     * Set only for usbFallbackBoard; that branch uses the same USB backend as the default branch.
     */
    public boolean fallbackMode = false;
    public ExecutorService scheduler = Executors.newSingleThreadExecutor();
    /** Register writes share the I/O thread with the reads, so bus access never overlaps. */
    public ExecutorService writeExecutor = ioExecutor;
    /** Relay switching sleeps between relays, so it runs on a thread of its own. */
    public ExecutorService relayExecutor = Executors.newSingleThreadExecutor();
    public final InputSwitch inputSwitch = new InputSwitch();

    public DisplayController(Context context) {
        // The flags are tested in this order, so a board with several flags set gets the first
        // matching backend. The two SPI drivers are created lazily once and then shared by every
        // controller.
        if (Consts.extSpiBoard || Consts.extSpiBoardAlt) {
            if (ExtSpiDriver.sharedInstance == null) {
                ExtSpiDriver.sharedInstance = new ExtSpiDriver(context);
            }
            backend = ExtSpiDriver.sharedInstance;
        } else if (Consts.spiBoard || Consts.spiBoardAlt) {
            if (SpiDriver.sharedInstance == null) {
                SpiDriver.sharedInstance = new SpiDriver(context);
            }
            backend = SpiDriver.sharedInstance;
        } else if (Consts.tvBoard) {
            backend = TvSpiDriver.getInstance();
        } else if (Consts.usbFallbackBoard) {
            backend = UsbSpiManager.getInstance(context);
            fallbackMode = true;
        } else {
            backend = UsbSpiManager.getInstance(context);
        }
    }

    public static DisplayController getInstance() {
        if (instance == null) throw new RuntimeException("must invoke method contains param context");
        return instance;
    }

    public byte[] readBytes(byte[] addr, int length) {
        return backend.readBuffer(addr, length);
    }

    /**
     * Runs readFrame on the I/O thread and waits for it; if the read fails or the wait is
     * interrupted, the stack trace is printed and null is returned.
     */
    public byte[] readAsync(byte[] addr, int length) {
        Future<byte[]> future = ioExecutor.submit(() -> {
            return backend.readFrame(addr, length);
        });
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same blocking pattern as readAsync, but through readData.
     */
    public byte[] queryAsync(byte[] code, int length) {
        Future<byte[]> future = ioExecutor.submit(() -> {
            return backend.readData(code, length);
        });
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clearing looping first lets a running blink loop end. The steady-state task then waits
     * behind that loop on the single scheduler thread, so it runs only after the loop has returned
     * and is not overwritten by it.
     */
    public void refresh() {
        looping = false;
        scheduler.execute(() -> {
            if (secondMode) {
                applyContrast();
            } else {
                applyBrightness();
            }
        });
    }

    /** Writes a register of the card (boards with device codes included). Callers queue it on writeExecutor. */
    public void writeRegister(byte[] addr, byte[] data) {
        backend.writeFrame(addr, data);
    }

    /** Writes a register in the old boards' frame, which has no device-code form. */
    public void writeLegacyRegister(byte[] addr, byte[] data) {
        backend.writeData(addr, data);
    }

    /**
     * The video input switch in front of the card, driven by the board's GPIO line 0: level 0
     * routes the first input, level 1 the second.
     */
    public class InputSwitch {
        public void select(int input) {
            backend.writeGpio(0, input);
        }
    }

    /**
     * Takes the same backend path as writeRegister, but runs directly on the caller's thread
     * rather than on an executor.
     */
    public void applyFrame(byte[] addr, byte[] data) {
        backend.writeFrame(addr, data);
    }

    /**
     * Same backend call as writeLegacyRegister, again on the caller's thread.
     */
    public void sendFrame(byte[] addr, byte[] data) {
        backend.writeData(addr, data);
    }

    public void setPalette(byte[] code, byte[] data) {
        backend.writeFrameRaw(code, data);
    }

    public void writeRegion(byte[] addr, byte[] remain, byte[] data) {
        backend.fastWrite(addr, remain, data);
    }

    /**
     * Integer.valueOf makes List.remove(Object) delete the value itself rather than treating it as
     * an index. The minimum starts at 2001, so periods of 2001 or more never count. Example: with
     * [500, 300], removing 300 leaves 500 and the running loop slows to 500 ms; then removing 500
     * yields 2001 and refresh stops the loop.
     */
    public synchronized void removeInterval(int value) {
        intervals.remove(Integer.valueOf(value));
        int interval = 2001;
        for (int v : intervals) {
            if (interval > v) {
                interval = v;
            }
        }
        currentInterval = interval;

        // 2001 means no usable interval is left: stop toggling and apply the static state
        if (currentInterval == 2001) {
            refresh();
        } else if (!looping){
            looping = true;
            // One cycle is LED off for currentInterval, then on for currentInterval. Any
            // exception, including an interrupted sleep, is printed and the loop continues.
            scheduler.execute(() -> {
                while (looping) {
                    try {
                        applyBrightness();
                        Thread.sleep(currentInterval);
                        applyContrast();
                        Thread.sleep(currentInterval);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Turns the LED off; it does nothing when ledControlEnabled is false.
     */
    public void applyBrightness() {
        if (!Consts.ledControlEnabled) {
            return;
        }
        backend.turnLedOff();
    }

    public void pushUsbFrame(byte[] addr, byte[] data) {
        TextBuilder.postWrite(this, addr, data, ioExecutor);
    }

    /**
     * Turns the LED on, under the same ledControlEnabled guard.
     */
    public void applyContrast() {
        if (!Consts.ledControlEnabled) {
            return;
        }
        backend.turnLedOn();
    }

    /**
     * The contains check keeps values unique, so a single removeInterval clears a value. Example:
     * adding 800 to an empty set starts a loop at 800 ms; adding 300 next only lowers
     * currentInterval, because looping is already true.
     */
    public synchronized void addInterval(int value) {
        if (!intervals.contains(value)) {
            intervals.add(value);
        }
        int interval = 2001;
        for (int v : intervals) {
            if (interval > v) {
                interval = v;
            }
        }
        currentInterval = interval;
        if (currentInterval == 2001) {
            refresh();
        } else if (!looping){
            looping = true;
            scheduler.execute(() -> {
                while (looping) {
                    try {
                        applyBrightness();
                        Thread.sleep(currentInterval);
                        applyContrast();
                        Thread.sleep(currentInterval);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * During a blink, the new mode is only stored and takes effect at the next refresh; otherwise
     * it is applied at once on the scheduler thread.
     */
    public void setSecondMode(boolean b) {
        secondMode = b;
        if (!looping) {
            scheduler.execute(() -> {
                if (secondMode) {
                    applyContrast();
                } else {
                    applyBrightness();
                }
            });
        }
    }

    // Drives relays 4..1 from the low four bits, waiting after each one switched on
    public void sendBits(byte bid) {
        // Only bits 3..0 are read. Example: bid 0x05 sets relay 4 to 0, relay 3 to 1 and waits 1
        // s, relay 2 to 0, then relay 1 to 1 and waits 1 s. A failing relay write stops the
        // remaining ones.
        for (int i = 4; i >= 1; i--) {
            int flag = (1 << (i - 1)) & bid;
            int value = flag > 0 ? 1 : 0;
            try {
                backend.setRelay(i, value);
                LogUtil.info("log_tag", "  第 " + i + " 路 " + value);
                if (value == 1) {
                    Thread.sleep(1000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
