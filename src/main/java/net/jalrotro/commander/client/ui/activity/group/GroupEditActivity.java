/*
 * Lets the user build or edit one device group: it starts from the group's current members and the
 * devices in the last list of DeviceGrouper.groupedDevices, lets the user move devices between the
 * two, and on confirm sends each affected device's group name over the network. Three collections
 * are kept in step: addedDevices mirrors the adapter's rows, pendingDevices feeds the add dialog,
 * and groupDevices collects every device whose group must be sent. initViews must run before
 * addDevice or confirm, since it fills these lists and creates the adapter.
 */
package net.jalrotro.commander.client.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.api.DeviceApi;
import app.group.callback.GroupEditCallback;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.ItemViewHolder;
import app.common.DeviceGrouper;
import app.log.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.othermodel.Device;

public class GroupEditActivity extends BaseActivity {

    /**
     * Devices shown in the list, in row order; the delete handler removes by adapter position, so
     * this list and the adapter's items must stay aligned.
     */
    public List<Device> addedDevices = new ArrayList<>();
    public List<Device> pendingDevices = new ArrayList<>();
    /**
     * Every device touched in this session, current members and removed ones alike; confirm sends
     * an update for each entry, so a removed device is sent with an empty group name.
     */
    public Set<Device> groupDevices = new HashSet<>();
    public DeviceAdapter adapter;
    public Button bt_add_device;
    public Button bt_confirm;
    public RecyclerView rv_group;
    public EditText et_group_name;
    public Toolbar mToolbar;

    /**
     * A null or empty groupName opens the screen for a new group with no members.
     */
    public static void start(Context context,String groupName) {
        Intent intent = new Intent(context,GroupEditActivity.class);
        intent.putExtra("groupName",groupName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_edit;
    }

    @Override
    public void initViews() {
        String groupName = getIntent().getStringExtra("groupName");

        rv_group.setLayoutManager(new LinearLayoutManager(context));

        et_group_name.setText(groupName);
        adapter = new DeviceAdapter(R.layout.item_group);
        List<List<Device>> groupedDevices = DeviceGrouper.groupedDevices;
        // The last list of grouped devices is taken as the pool of devices that can still be added
        // to a group.
        List<Device> lan = groupedDevices.get(groupedDevices.size() - 1);
        if (!lan.isEmpty()) {
            pendingDevices.addAll(lan);
        }

        if(!TextUtils.isEmpty(groupName)){
            // groupName must appear in DeviceGrouper.groupNames; the same index selects its device
            // list, which is copied into both the row list and the set to update.
            int indexOf = DeviceGrouper.groupNames.indexOf(groupName);
            addedDevices.addAll(DeviceGrouper.groupedDevices.get(indexOf));
            groupDevices.addAll(DeviceGrouper.groupedDevices.get(indexOf));
        }

        adapter.replaceAll(addedDevices);
        rv_group.setAdapter(adapter);

        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
    }

    public void addDevice() {
        if(pendingDevices.size()==0){
            ToastUtil.showToast(context, getString(R.string.no_device),Toast.LENGTH_SHORT);
            return;
        }

        String[] items=new String[pendingDevices.size()];
        boolean[] checkedItems = new boolean[pendingDevices.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = pendingDevices.get(i).getDeviceName() + "/" + pendingDevices.get(i).getIp();
            checkedItems[i]=false;
        }
        // The positive button can only be fetched after show(), so it is disabled there, and OK
        // stays unusable until a device is ticked.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.choose_device))
                .setMultiChoiceItems(items,checkedItems, (dialog, which, isChecked) -> {
                    // The dialog writes each toggle into checkedItems, so after an uncheck the
                    // loop scans for any box still ticked, and OK stays enabled only while at
                    // least one is.
                    boolean anyChecked = isChecked;
                    if(!anyChecked){
                        for (boolean b : checkedItems) {
                            if(b){
                                anyChecked=true;
                                break;
                            }
                        }
                    }
                    ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                            .setEnabled(anyChecked);
                }).setCancelable(true)
                .setPositiveButton(android.R.string.ok,(dialog, which) -> {
                    // Walks from the end so removing index i leaves lower indices unchanged: with
                    // items 1 and 3 ticked, index 3 is removed first and index 1 still names the
                    // right device.
                    for (int i = checkedItems.length-1; i>=0; i--) {
                        if(checkedItems[i]){
                           Device device = pendingDevices.remove(i);
                           addedDevices.add(device);
                            adapter.addItem(device);
                            // Removing before adding makes the set hold this exact instance, since
                            // HashSet.add keeps an existing equal element rather than replacing
                            // it.
                            groupDevices.remove(device);
                            groupDevices.add(device);
                       }
                    }
        }).setNegativeButton(android.R.string.cancel,null)
        .show().getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);


    }


    /**
     * Rejects an empty name, then stamps the name on current members and sends one updateGroup
     * request per device in groupDevices; the screen closes at once without waiting, and each
     * response goes to a GroupEditCallback holding this activity.
     */
    public void confirm() {
        String newGroupName = et_group_name.getText().toString();
        if(TextUtils.isEmpty(newGroupName)){
            ToastUtil.showToast(context,getString(R.string.empty_group_name),Toast.LENGTH_SHORT);
            return;
        }

        for (Device addedDevice : addedDevices) {
           addedDevice.setGroupName(newGroupName);
        }

        for (Device device : groupDevices) {
            // A missing device id is sent as an empty string rather than null.
            DeviceApi.forIp(device.getIp())
                    .updateGroup(device.getDeviceId()==null ? "" : device.getDeviceId(),device.getGroupName(),false)
                    .enqueue(new GroupEditCallback(this));
        }

        finish();
    }

    public class DeviceAdapter extends BaseRecyclerAdapter<Device> {

        public DeviceAdapter(int layout) {
            super(layout, null);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            Device device = items.get(position);
            ((TextView)holder.findView(R.id.tv_name)).setText(device.getDeviceName());
            ((TextView)holder.findView(R.id.tv_ip)).setText(device.getIp());
            // The click removes the bound index from addedDevices and from the adapter, clears the
            // device's group name, records it in groupDevices for the update, and returns it to
            // the add pool.
            holder.findView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   Device remove = addedDevices.remove(position);
                    deleteItem(position);
                    remove.setGroupName("");
                    groupDevices.remove(remove);
                    groupDevices.add(remove);
                    pendingDevices.add(remove);
                    // A full refresh rebinds the visible rows, so later delete clicks capture the
                    // shifted positions.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

}
