/*
 * Lets the user switch eight relays and a group of px30 switches on the session's device, and
 * rename each one. initViews wires each switch so that a user toggle updates relayStates or
 * px30States, packs that array into one byte with toBitmask and sends it as a mask. The bulk
 * buttons send 0 or 255 directly. A switch's selected flag acts as a guard: the checked-change
 * listener only sends while it is set, so code can change checked state without a request. Each
 * image opens a rename dialog through RenameRelayListener, and initViews ends by fetching the
 * switch states and both name lists.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.log.LogUtil;
import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import net.jalrotro.commander.client.base.BaseActivity;
import app.core.client.ui.session.SessionManager2;
import app.core.client.ui.page.remote.callback.Px30NamesCallback;
import app.core.client.ui.page.remote.callback.RelayNamesCallback;
import app.core.client.ui.page.remote.callback.SwitchStatesCallback;

import java.util.Arrays;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.response.BaseResponse;

public class MultiSettingActivity extends BaseActivity {
    public Toolbar mToolbar;

    /**
     * Bulk buttons for the relay switches; they set every relay switch and send a mask of 0 or
     * 255.
     */
    public Button cb_all_open;
    public Button cb_all_close;

    /**
     * Same as the relay bulk buttons, for the px30 switches.
     */
    public Button cb_px30_all_open;
    public Button cb_px30_all_close;

    /**
     * Container of the px30 switches, hidden when the session reports no px30 support.
     */
    public View ll_px30;

    /**
     * Relay switches in order; position i sets relayStates[i] and bit i of the relay mask.
     */
    public List<SwitchCompat> listSwitch;

    /**
     * px30 switches in order; position i sets px30States[i] and bit i of the px30 mask.
     */
    public List<SwitchCompat> px30ListSwitch;

    /**
     * Rename icons; the first eight name relays, and later ones name px30 switches at position
     * index - 8 (see RenameInputCallback).
     */
    public List<ImageView> listImage;


    // Checked state of each switch, sent to the device as a bit mask
    public boolean[] relayStates = new boolean[8];
    /**
     * Has eight slots like relayStates, so toBitmask can always read eight entries.
     */
    public boolean[] px30States = new boolean[8];

    /**
     * Launches the screen from any context, with no extras.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, MultiSettingActivity.class);
        context.startActivity(i);
    }

    /**
     * Packs the first eight entries into a byte, entry i into bit i, so data needs at least eight
     * elements. For {true, false, true, false, ...} the result is 5. Entry 7 lands in the sign
     * bit, so all true gives byte -1, which callers widen with & 0xff to 255.
     */
    public static byte toBitmask(boolean[] data) {
        byte bitmask = 0;
        for (int i = 0; i < 8; i++) {
            if (data[i]) {
                bitmask |= (1 << i);
            }
        }
        return bitmask;
    }

    /**
     * Static access to the context field from BaseActivity, used by RenameRelayListener to show
     * its dialog.
     */
    public static Context getContext(MultiSettingActivity activity) {
        return activity.context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_setting;
    }

    /**
     * Tests bit index of bitmask, the reverse of toBitmask: for bitmask 5, indexes 0 and 2 are set
     * and index 1 is not.
     */
    public static boolean isBitSet(byte bitmask, int index) {
        return (bitmask & (1 << index)) != 0;
    }

    /**
     * Sends the whole relay-name string to the device. Success is ignored; showResult only logs
     * the response, at error level.
     */
    public final void uploadRelayNames(String relayNames) {
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).setRelayNames(relayNames).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
            }

            @Override
            public void showResult(BaseResponse baseResponse) {
                LogUtil.error("log_tag", baseResponse.toString());
            }
        });
    }

    /**
     * Same as uploadRelayNames, for the px30 names.
     */
    public final void uploadPx30Names(String px30Names) {
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).setPx30Names(px30Names).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
            }

            @Override
            public void showResult(BaseResponse baseResponse) {
                LogUtil.error("log_tag", baseResponse.toString());
            }
        });
    }

    /**
     * Sends a relay mask (0 to 255 as built here); the device address is read from the session on
     * each call.
     */
    public final void sendRelayMask(int value) {
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).setRelayMask(value).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
            }

            @Override
            public void showResult(BaseResponse baseResponse) {
                LogUtil.error("log_tag", baseResponse.toString());
            }
        });
    }

    public final void sendPx30Mask(int value) {
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).setPx30Mask(value).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
            }

            @Override
            public void showResult(BaseResponse baseResponse) {
                LogUtil.error("log_tag", baseResponse.toString());
            }
        });
    }

    /**
     * Number-prefixed name per relay and per px30 switch. initViews doesn't assign them, and
     * RenameInputCallback writes into them by index, so they must be filled before a rename
     * finishes.
     */
    public String[] relayNames;
    public String[] px30Names;

    @Override
    public void initViews() {
        MultiSettingActivity activity = this;
        activity.mToolbar.setNavigationIcon(R.drawable.return_back);
        activity.mToolbar.setNavigationOnClickListener(v -> activity.finish());

        for (int i = 0; i < activity.listSwitch.size(); i++) {
            SwitchCompat compoundButton = activity.listSwitch.get(i);
            // A cleared selection makes the listener below ignore checked changes until the flag
            // is set again.
            compoundButton.setSelected(false);
            final int index = i;
            compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only acts on a selected switch, so setChecked calls made while selection is
                    // cleared send nothing.
                    if (buttonView.isSelected()) {
                        activity.relayStates[index] = isChecked;
                        // & 0xff turns the signed byte into 0..255; with only the eighth relay on,
                        // -128 becomes 128.
                        int mask = toBitmask(activity.relayStates) & 0xff;
                        activity.sendRelayMask(mask);
                    }
                }
            });
        }

        for (int i = 0; i < activity.listImage.size(); i++) {
            final int index = i;
            // Indexes 0 to 7 here target relays; RenameInputCallback routes higher indexes to px30
            // names.
            activity.listImage.get(i).setOnClickListener(new RenameRelayListener(this, index));
        }

        for (int i = 0; i < activity.px30ListSwitch.size(); i++) {
            SwitchCompat compoundButton = activity.px30ListSwitch.get(i);
            compoundButton.setSelected(false);
            final int index = i;
            compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isSelected()) {
                        activity.px30States[index] = isChecked;
                        int mask = toBitmask(activity.px30States) & 0xff;
                        activity.sendPx30Mask(mask);
                    }
                }
            });
        }


        cb_all_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is cleared while setting checked so each switch's listener doesn't
                // send its own mask, then set again so later user toggles are sent.
                for (SwitchCompat switchCompat : listSwitch) {
                    switchCompat.setSelected(false);
                    switchCompat.setChecked(false);
                    switchCompat.setSelected(true);
                }
                // The states are updated to match, and one mask of 0 is sent instead of one
                // request per switch.
                Arrays.fill(relayStates, false);
                sendRelayMask(0);
            }
        });
        cb_all_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (SwitchCompat switchCompat : listSwitch) {
                    switchCompat.setSelected(false);
                    switchCompat.setChecked(true);
                    switchCompat.setSelected(true);
                }
                Arrays.fill(relayStates, true);
                sendRelayMask(255);
            }
        });
        cb_px30_all_close.setOnClickListener(v -> {
            for (SwitchCompat switchCompat : px30ListSwitch) {
                switchCompat.setSelected(false);
                switchCompat.setChecked(false);
                switchCompat.setSelected(true);
            }
            // The mask sent is a constant, so filling px30States after the call gives the same
            // request.
            sendPx30Mask(0);
            Arrays.fill(px30States, false);
        });
        cb_px30_all_open.setOnClickListener(v -> {
            for (SwitchCompat switchCompat : px30ListSwitch) {
                switchCompat.setSelected(false);
                switchCompat.setChecked(true);
                switchCompat.setSelected(true);
            }
            sendPx30Mask(255);
            Arrays.fill(px30States, true);
        });

        if (!SessionManager2.getInstance().supportsPx30()) {
            ll_px30.setVisibility(View.GONE);
        }

        // The three requests run independently; each callback receives this activity and handles
        // its own response.
        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).getSwitchStates().enqueue(new SwitchStatesCallback(this));

        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).getRelayNames().enqueue(new RelayNamesCallback(this));

        DeviceApi.forIp(SessionManager2.getInstance().device.getIp()).getPx30Names().enqueue(new Px30NamesCallback(this));
    }
}
