// Stand-in for the outside USB-serial driver library (no registry serves it), written for this
// project from DlgDownload's calls: it moves bytes over a UsbDeviceConnection with bulk transfers
// on the device's bulk IN/OUT endpoints, for the CH34x (1A86:7523) and CP2102 (10C4:EA60) ids.
package com.ixrevel.kr.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.Arrays;

public class UsbSerialDevice implements UsbSerialInterface
{
    private static final int TRANSFER_TIMEOUT = 100;

    // CP2102 vendor requests (Silicon Labs AN571), host-to-device, vendor, interface recipient.
    private static final int CP210X_REQTYPE_OUT = 0x41;
    private static final int CP210X_IFC_ENABLE = 0x00;
    private static final int CP210X_SET_LINE_CTL = 0x03;
    private static final int CP210X_SET_BAUDRATE = 0x1E;

    private final UsbDevice mDevice;
    private final UsbDeviceConnection mConnection;
    private final boolean mIsCp2102;

    private UsbInterface mInterface = null;
    private UsbEndpoint mInEndpoint = null;
    private UsbEndpoint mOutEndpoint = null;

    private int mDataBits = DATA_BITS_8;
    private int mStopBits = STOP_BITS_1;
    private int mParity = PARITY_NONE;

    private UsbReadCallback mCallback = null;
    private ReadThread mReadThread = null;

    private UsbSerialDevice(UsbDevice device, UsbDeviceConnection connection, boolean isCp2102)
    {
        mDevice = device;
        mConnection = connection;
        mIsCp2102 = isCp2102;
    }

    /** Returns a port for a CH34x or CP2102 device, or null for any other device or no connection. */
    public static UsbSerialDevice createUsbSerialDevice(UsbDevice device, UsbDeviceConnection connection)
    {
        int vid = device.getVendorId();
        int pid = device.getProductId();

        if (connection == null)
            return null;
        if (vid == 0x1A86 && pid == 0x7523)
            return new UsbSerialDevice(device, connection, false);
        if (vid == 0x10C4 && pid == 0xEA60)
            return new UsbSerialDevice(device, connection, true);
        return null;
    }

    /** Claims the first interface with a bulk IN and a bulk OUT endpoint and enables the UART. */
    public boolean open()
    {
        for (int i = 0; i < mDevice.getInterfaceCount() && mInterface == null; i++)
        {
            UsbInterface usbInterface = mDevice.getInterface(i);
            UsbEndpoint in = null;
            UsbEndpoint out = null;

            for (int e = 0; e < usbInterface.getEndpointCount(); e++)
            {
                UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
                    continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN)
                    in = endpoint;
                else
                    out = endpoint;
            }

            if (in != null && out != null)
            {
                mInterface = usbInterface;
                mInEndpoint = in;
                mOutEndpoint = out;
            }
        }

        if (mInterface == null || !mConnection.claimInterface(mInterface, true))
            return false;

        if (mIsCp2102)
            cp210xRequest(CP210X_IFC_ENABLE, 0x0001, null);
        return true;
    }

    // The CP2102 gets AN571's requests. The CH34x is sent none: it keeps its power-on line
    // settings, which the bytes over the connection do not depend on in this stand-in.
    public void setBaudRate(int baudRate)
    {
        if (mIsCp2102)
            cp210xRequest(CP210X_SET_BAUDRATE, 0, new byte[] { (byte) baudRate, (byte) (baudRate >> 8),
                    (byte) (baudRate >> 16), (byte) (baudRate >> 24) });
    }

    public void setDataBits(int dataBits)
    {
        mDataBits = dataBits;
        setLineControl();
    }

    public void setStopBits(int stopBits)
    {
        mStopBits = stopBits;
        setLineControl();
    }

    public void setParity(int parity)
    {
        mParity = parity;
        setLineControl();
    }

    /** Only FLOW_CONTROL_OFF is used, which is the chips' state after enabling; nothing to send. */
    public void setFlowControl(int flowControl)
    {
    }

    /** Starts the reader thread that hands every received chunk to the callback. */
    public void read(UsbReadCallback callback)
    {
        mCallback = callback;
        Threadrestart();
    }

    /** Sends the first len bytes of b on the bulk OUT endpoint. */
    public void write(byte[] b, int len)
    {
        if (mOutEndpoint == null)
            return;

        int offset = 0;
        while (offset < len)
        {
            int sent = mConnection.bulkTransfer(mOutEndpoint, b, offset, len - offset, TRANSFER_TIMEOUT);
            if (sent <= 0)
                break;
            offset += sent;
        }
    }

    /** Replaces the reader thread with a fresh one, when the port is open and has a callback. */
    public synchronized void Threadrestart()
    {
        ThreadKill();
        if (mInEndpoint == null || mCallback == null)
            return;

        mReadThread = new ReadThread();
        mReadThread.setDaemon(true);
        mReadThread.setName("UsbReadThread");
        mReadThread.start();
    }

    /** Stops the reader thread; it ends after its current transfer. The port stays open. */
    public synchronized void ThreadKill()
    {
        if (mReadThread != null)
            mReadThread.mKill = true;
        mReadThread = null;
    }

    private void setLineControl()
    {
        if (!mIsCp2102)
            return;

        // Bits 15-8 data bits, 7-4 parity, 3-0 stop bits (0 means one stop bit, 2 means two).
        int stop = (mStopBits == STOP_BITS_1) ? 0 : 2;
        cp210xRequest(CP210X_SET_LINE_CTL, (mDataBits << 8) | (mParity << 4) | stop, null);
    }

    private void cp210xRequest(int request, int value, byte[] data)
    {
        mConnection.controlTransfer(CP210X_REQTYPE_OUT, request, value, mInterface.getId(),
                data, data == null ? 0 : data.length, TRANSFER_TIMEOUT);
    }

    private class ReadThread extends Thread
    {
        private volatile boolean mKill = false;

        @Override
        public void run()
        {
            byte[] buffer = new byte[4096];

            while (!mKill)
            {
                // A timeout returns a negative count; the loop then simply waits again.
                int received = mConnection.bulkTransfer(mInEndpoint, buffer, buffer.length, TRANSFER_TIMEOUT);
                if (received > 0 && !mKill)
                    mCallback.onReceivedData(Arrays.copyOf(buffer, received));
            }
        }
    }
}
