/*
 * Passes the picked indexes, together with the fragment, to SensorControlFragment.saveRelayLevels;
 * nothing else happens here.
 */
package app.device.callback;

import app.common.ResultCallback;

import net.jalrotro.commander.client.ui.activity.remote.SensorControlFragment;

public class SensorChannelListener extends ResultCallback {
    public final SensorControlFragment fragment;

    public SensorChannelListener(SensorControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectIndexes(int[] indexes) {
        SensorControlFragment.saveRelayLevels(fragment, indexes);
    }
}
