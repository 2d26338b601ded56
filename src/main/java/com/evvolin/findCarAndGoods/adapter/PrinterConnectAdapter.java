/*
 * Shows Bluetooth devices as rows, each with a name or address, an icon chosen from the device
 * class, and a status taken from the device's current bond state. Each bind tags the root layout
 * with its position. onClick uses that position both as an index into dataList and as a port index
 * on the host activity. With type 1, a tap on a bonded device asks the host PrinterConnectActivity
 * to remove the bond and then closes the matching port. With type 2, a tap asks the host to create
 * a bond. mainGroup must be that activity whenever a row is tapped.
 */
package com.evvolin.findCarAndGoods.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.model.PrinterConnectModel;
import com.evvolin.findCarAndGoods.print.PrinterConnectActivity;
import com.evvolin.findCarAndGoods.utils.StringUtils;

import java.util.LinkedList;

public class PrinterConnectAdapter extends RecyclerView.Adapter<PrinterConnectAdapter.ViewHolder> implements View.OnClickListener {
    private Fragment fragment;
    private Activity mainGroup;
    /**
     * Shares the list object the caller passed in or later set. Its positions double as printer
     * port indexes in onClick.
     */
    private LinkedList<PrinterConnectModel> dataList;
    /**
     * 1 makes taps unpair bonded devices; 2 makes taps start pairing; any other value makes taps
     * do nothing.
     */
    private int type;

    public PrinterConnectAdapter(Activity mainGroup, Fragment fragment, LinkedList<PrinterConnectModel> dataList, int type) {
        this.mainGroup = mainGroup;
        this.fragment = fragment;
        this.dataList = dataList;
        this.type = type;
    }

    @Override
    public PrinterConnectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the stored activity rather than the parent's context.
        View view = LayoutInflater.from(mainGroup).inflate(R.layout.printer_connect_item, parent, false);
        PrinterConnectAdapter.ViewHolder viewHolder = (PrinterConnectAdapter.ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new PrinterConnectAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PrinterConnectAdapter.ViewHolder holder, int position) {
        PrinterConnectModel model = dataList.get(position);
        // A device with an empty name is listed by its address instead.
        if(!StringUtils.isEmpty(model.getName())){
            holder.blueToothNameTv.setText(model.getName());
        }else{
            holder.blueToothNameTv.setText(model.getAddress());
        }

        // Both the major class and the full device class are read from the model, because the
        // branches below accept either.
        int majorDeviceClass = model.getMajorDeviceClass();
        int clas = model.getDeviceClass();

        // The checks run in order and the first match wins: misc, then computer, phone, imaging
        // (printer icon), wearable or health, and otherwise a generic Bluetooth icon. A device
        // qualifies for computer, phone or wearable through its major class or any of the listed
        // full class values.
        if (majorDeviceClass==BluetoothClass.Device.Major.MISC){
            //其他设备
            holder.blueToothNameTv.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.bluetooth_misc)
                    ,null,null,null);
        }else if(majorDeviceClass==BluetoothClass.Device.Major.COMPUTER ||
                clas == BluetoothClass.Device.COMPUTER_UNCATEGORIZED ||
                clas == BluetoothClass.Device.COMPUTER_DESKTOP ||
                clas == BluetoothClass.Device.COMPUTER_SERVER ||
                clas == BluetoothClass.Device.COMPUTER_LAPTOP ||
                clas == BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA ||
                clas == BluetoothClass.Device.COMPUTER_WEARABLE){
            //电脑设备
            holder.blueToothNameTv.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.computer)
                    ,null,null,null);
        }else if(majorDeviceClass==BluetoothClass.Device.Major.PHONE ||
                clas == BluetoothClass.Device.PHONE_UNCATEGORIZED ||
                clas == BluetoothClass.Device.PHONE_CELLULAR ||
                clas == BluetoothClass.Device.PHONE_CORDLESS ||
                clas == BluetoothClass.Device.PHONE_SMART ||
                clas == BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY ||
                clas == BluetoothClass.Device.PHONE_ISDN){
            //手机配对
            holder.blueToothNameTv.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.phone)
                    ,null,null,null);
        }else if (majorDeviceClass == BluetoothClass.Device.Major.IMAGING){
            //打印机
            holder.blueToothNameTv.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.printer)
                    ,null,null,null);
        }else if(majorDeviceClass==BluetoothClass.Device.Major.WEARABLE ||
                clas == BluetoothClass.Device.WEARABLE_UNCATEGORIZED ||
                clas == BluetoothClass.Device.WEARABLE_WRIST_WATCH ||
                clas == BluetoothClass.Device.WEARABLE_PAGER ||
                clas == BluetoothClass.Device.WEARABLE_JACKET ||
                clas == BluetoothClass.Device.WEARABLE_HELMET ||
                clas == BluetoothClass.Device.WEARABLE_GLASSES ||
                clas == BluetoothClass.Device.HEALTH_UNCATEGORIZED ||
                clas == BluetoothClass.Device.HEALTH_BLOOD_PRESSURE ||
                clas == BluetoothClass.Device.HEALTH_THERMOMETER ||
                clas == BluetoothClass.Device.HEALTH_WEIGHING ||
                clas == BluetoothClass.Device.HEALTH_GLUCOSE ||
                clas == BluetoothClass.Device.HEALTH_PULSE_OXIMETER ||
                clas == BluetoothClass.Device.HEALTH_PULSE_RATE ||
                clas == BluetoothClass.Device.HEALTH_DATA_DISPLAY
                ){
            //穿戴设备
            holder.blueToothNameTv.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.wearable)
                    ,null,null,null);
        }else{
            //其他不一一列举
            holder.blueToothNameTv.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.bluetooth)
                    ,null,null,null);
        }

        // The bond state is read from the live BluetoothDevice on each bind, not from a value
        // stored in the model.
        int devState = model.getBluetoothDevice().getBondState();
        if (BluetoothDevice.BOND_BONDED == devState){

            // For a bonded device, a status of -1 shows the printer-connected text. Any other
            // status shows the pairing-succeeded text.
            if(model.getStatusInt() == -1){
                holder.statusTv.setText("打印机连接成功");
                holder.statusTv.setCompoundDrawablesWithIntrinsicBounds(null, null,null,
                        null);
            }else{
                holder.statusTv.setText("蓝牙配对成功");
                holder.statusTv.setCompoundDrawablesWithIntrinsicBounds(null, null,null,
                        null);
            }
        }else if(BluetoothDevice.BOND_BONDING == devState){
            holder.statusTv.setText("正在连接");
            holder.statusTv.setCompoundDrawablesWithIntrinsicBounds(null, null,null,
                    null);

        }else{
            // Neither bonded nor bonding: the row shows an arrow icon and no text. This clears any
            // status left on a rebound holder.
            holder.statusTv.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.arrow), null,null,null);
            holder.statusTv.setText("");
        }

        // onClick unboxes this tag to find both the row's device and its port index.
        holder.rootItem.setTag(position);
        holder.rootItem.setOnClickListener(this);

    }

    /**
     * Takes a raw LinkedList and stores the reference, with no copy and no element type check. All
     * rows are then redrawn.
     */
    public void setDataList(LinkedList dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    /**
     * Returns the live list, so a caller's changes appear after the next notify call.
     */
    public LinkedList<PrinterConnectModel> getDataList(){
        return this.dataList;
    }
    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root_item) {
            int pos = (Integer) v.getTag();
            // Unpairing applies only with type 1 and a device that is currently bonded. Pairing
            // needs type 2 and a non-empty list.
            if(type == 1 && dataList.get(pos).getBluetoothDevice().getBondState() == BluetoothDevice.BOND_BONDED ){
                try{
                    // removeBond receives the device's runtime class along with the device. Any
                    // exception is printed and swallowed, so the port state stays as it was.
                    boolean isRemovBoolean = ((PrinterConnectActivity)mainGroup).removeBond(dataList.get(pos).getBluetoothDevice().getClass(),
                            dataList.get(pos).getBluetoothDevice());
                    // On success, the port at the row's index is marked closed and then closed
                    // through mGpService. mPortParam must therefore have an entry for every row
                    // position.
                    if(isRemovBoolean){
                        ((PrinterConnectActivity)mainGroup).mPortParam[pos].setPortOpenState(false);
                        try {
                            ((PrinterConnectActivity)mainGroup).mGpService.closePort(pos);
                        } catch (RemoteException e) {
                            // A RemoteException is only printed, and the port is already flagged
                            // closed by this point.
                            e.printStackTrace();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();

                }
            }else if(type == 2 && dataList.size() > 0){
                //配对
                ((PrinterConnectActivity)mainGroup).createBond(type, pos, dataList.get(pos).getBluetoothDevice());
            }
        }


    }


    /**
     * Holds the name text, the status text and the root layout that receives taps, all looked up
     * once from printer_connect_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView blueToothNameTv;
        private TextView statusTv;
        private RelativeLayout rootItem;

        public ViewHolder(View itemView) {
            super(itemView);
            blueToothNameTv = (TextView) itemView.findViewById(R.id.blue_tooth_name_tv);
            statusTv = (TextView) itemView.findViewById(R.id.status_tv);

            rootItem = (RelativeLayout)itemView.findViewById(R.id.root_item);

        }
    }

}
