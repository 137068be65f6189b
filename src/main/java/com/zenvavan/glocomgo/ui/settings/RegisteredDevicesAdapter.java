/*
 * Feeds RegisteredDeviceModel entries into a RecyclerView. Each row is inflated from
 * view_profile_registered_device, and a DeviceViewHolder looks up its icon, name and info views
 * once. For the current position, bind swaps in that row's device. Tapping a row's info view
 * passes the row's current device to the OnDeviceClickListener given to the constructor.
 * setDevices replaces the whole list and redraws every row.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RegisteredDevicesAdapter extends RecyclerView.Adapter<RegisteredDevicesAdapter.DeviceViewHolder> {

    /**
     * The caller's list is held by reference, not copied; getItemCount and onBindViewHolder read
     * it directly, so its size must not change without a notify call.
     */
    private List<RegisteredDeviceModel> devices;

    private OnDeviceClickListener callback;

    public RegisteredDevicesAdapter(List<RegisteredDeviceModel> devices, OnDeviceClickListener callback) {
        Intrinsics.checkNotNullParameter(devices, "devices");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.devices = devices;
        this.callback = callback;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_profile_registered_device, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RegisteredDevicesAdapter.DeviceViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // RecyclerView supplies a position in 0..getItemCount()-1 for the current list.
        holder.bind(devices.get(position));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * notifyDataSetChanged rebinds every row with no per-item animation; an empty list simply
     * clears the view.
     */
    public final void setDevices(List<RegisteredDeviceModel> registeredDevices) {
        Intrinsics.checkNotNullParameter(registeredDevices, "registeredDevices");
        devices = registeredDevices;
        notifyDataSetChanged();
    }

    public final class DeviceViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;

        private final TextView nameText;

        private final View infoButton;

        /**
         * Null until the first bind, and selectDevice checks for that, so a click before binding
         * is ignored. Rebinding a recycled holder overwrites it, so a click reports the row's
         * latest device.
         */
        private RegisteredDeviceModel device;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View imageView = itemView.findViewById(R.id.activityProfileRegisteredDevicesImageViewClientIcon);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.findViewById(R.…vicesImageViewClientIcon)");
            icon = (ImageView) imageView;

            View textView = itemView.findViewById(R.id.activityProfileRegisteredDevicesTextViewClientName);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.findViewById(R.…evicesTextViewClientName)");
            nameText = (TextView) textView;

            View imageViewDeviceInfo = itemView.findViewById(R.id.activityProfileRegisteredDevicesImageViewDeviceInfo);
            Intrinsics.checkNotNullExpressionValue(imageViewDeviceInfo, "itemView.findViewById(R.…vicesImageViewDeviceInfo)");
            infoButton = imageViewDeviceInfo;
            // The listener is attached once per holder rather than on every bind, because it reads
            // the device field at click time.
            infoButton.setOnClickListener(view -> onDeviceInfoClicked(this, view));
        }

        private void selectDevice() {
            if (device == null) return;
            getCallback(RegisteredDevicesAdapter.this).onDeviceSelected(device);
        }

        public final void bind(RegisteredDeviceModel registeredDeviceModel) {
            Intrinsics.checkNotNullParameter(registeredDeviceModel, "registeredDeviceModel");
            device = registeredDeviceModel;
            // Each of the four DeviceType constants sets its own drawable, so a recycled row
            // always gets its old icon replaced.
            switch (registeredDeviceModel.getType()) {
                case MOBILE:
                    icon.setImageResource(R.drawable.ic_device_mobile);
                    break;
                case DESKTOP:
                    icon.setImageResource(R.drawable.ic_device_desktop);
                    break;
                case WEB:
                    icon.setImageResource(R.drawable.ic_device_web);
                    break;
                case DESKPHONE:
                    icon.setImageResource(R.drawable.ic_device_deskphone);
                    break;
            }
            nameText.setText(registeredDeviceModel.getDeviceName());
        }

        private static final void onDeviceInfoClicked(DeviceViewHolder this$0, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            this$0.selectDevice();
        }

    }

    /**
     * Static accessor that the inner holder uses to reach the enclosing adapter's callback.
     */
    public static final OnDeviceClickListener getCallback(RegisteredDevicesAdapter this$0) {
        return this$0.callback;
    }

    public interface OnDeviceClickListener {

        void onDeviceSelected(RegisteredDeviceModel selectedDevice);

    }

}
