/*
 * Builds the client's device picker. It lists bonded devices from the shared adapter, then
 * registers for ACTION_FOUND broadcasts and starts discovery, so devices found later that are not
 * bonded are appended. Tapping an entry stops discovery, creates a fresh service on the activity's
 * handler, connects to the device's address and opens GameMenu. The receiver registered in
 * createLayout is unregistered in onDestroy while a context is still attached.
 */
package com.galronix.craftersofwar.features.multiplayer.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.game.GameMenu;

import java.util.Set;

/**
 * Client side: lists the paired devices and the ones discovery finds. A tap connects to the chosen
 * server and opens the GameMenu, which waits for the server like the host's waits for a client.
 */
public class DeviceListMenu extends CustomMenu {

    private LinearLayout deviceList;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Paired devices are listed already.
            if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED)
                addDevice(device);
        }
    };

    @Override
    public void createLayout() {
        addReturnButton();

        deviceList = new LinearLayout(getContext());
        deviceList.setOrientation(LinearLayout.VERTICAL);
        // The null check covers an adapter that returns no set, in which case only discovered
        // devices appear.
        Set<BluetoothDevice> paired = DataTransfer.mBluetoothAdapter.getBondedDevices();
        if (paired != null)
            for (BluetoothDevice device : paired)
                addDevice(device);
        addViewInsideScroll(RIGHT, deviceList, 200, 270, true);

        getContext().registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        DataTransfer.mBluetoothAdapter.startDiscovery();
    }

    private void addDevice(BluetoothDevice device) {
        String address = device.getAddress();
        String name = device.getName();
        TextView item = new TextView(getContext());
        // Example: a device without a name shows only its address, and a named one shows the name
        // above the address on two lines.
        item.setText(name == null ? address : name + "\n" + address);
        item.setTextColor(getResources().getColor(R.color.text_main));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setPadding(0, 10, 0, 10);
        item.setOnClickListener(view -> {
            sendClick("device");
            // The click is reported first. If the menu has lost its context in the meantime,
            // nothing else happens.
            if (!hasContext())
                return;
            // Discovery stops here, so the list no longer grows once a device is chosen.
            DataTransfer.mBluetoothAdapter.cancelDiscovery();
            // GameMenu stops the service when it closes, so a pick made after returning here
            // needs a new one.
            DataTransfer.setService(getContext().mHandler);
            getContext().connectDevice(address);
            getMenuSystem().openMenu(new GameMenu());
        });
        deviceList.addView(item);
    }

    @Override
    public void onDestroy() {
        // Unregistering needs the context the receiver was registered on, so it happens only while
        // one remains.
        if (hasContext())
            getContext().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void playBackgroundAnimation() {
        setAnimationCoord(-200, 0);
    }

    @Override
    protected String getScreenName() {
        return "device list";
    }
}
