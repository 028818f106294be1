package com.ixrevel.kr.demo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial Port Profile (RFCOMM) link to a paired Bluetooth device, such as the robot's Bluetooth
 * serial module. Nothing touches Bluetooth before connect.
 */
public class BlueSmirfSPP
{
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket mSocket = null;
    private InputStream mInput = null;
    private OutputStream mOutput = null;

    private volatile boolean mConnected = false;
    private volatile boolean mError = false;

    /** Opens the SPP socket to the device with this address; blocks, and never throws. */
    public boolean connect(String address)
    {
        disconnect();
        try
        {
            BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                    .createRfcommSocketToServiceRecord(SPP_UUID);
            synchronized (this)
            {
                mSocket = socket;
            }
            socket.connect();

            mInput = socket.getInputStream();
            mOutput = socket.getOutputStream();
            mError = false;
            mConnected = true;
            return true;
        }
        catch (Exception e)
        {
            // IOException from the link, or a runtime error for a bad address or no adapter.
            disconnect();
            return false;
        }
    }

    public boolean isConnected()
    {
        return mConnected;
    }

    public boolean isError()
    {
        return mError;
    }

    /** Closes the socket, if any. Safe when never connected, and when called repeatedly. */
    public synchronized void disconnect()
    {
        mConnected = false;
        if (mSocket != null)
        {
            try
            {
                mSocket.close();
            }
            catch (IOException e)
            {
            }
        }
        mSocket = null;
        mInput = null;
        mOutput = null;
    }

    public void write(byte[] b, int off, int len)
    {
        OutputStream output = mOutput;
        if (len <= 0)
            return;

        try
        {
            if (output == null)
                throw new IOException("not connected");
            output.write(b, off, len);
        }
        catch (IOException e)
        {
            mError = true;
        }
    }

    public void flush()
    {
        OutputStream output = mOutput;
        try
        {
            if (output != null)
                output.flush();
        }
        catch (IOException e)
        {
            mError = true;
        }
    }

    /** Blocks until bytes arrive; returns -1 and sets the error flag at end of stream or failure. */
    public int read(byte[] b, int off, int len)
    {
        InputStream input = mInput;
        try
        {
            if (input == null)
                throw new IOException("not connected");
            int n = input.read(b, off, len);
            if (n < 0)
                mError = true;
            return n;
        }
        catch (IOException e)
        {
            mError = true;
            return -1;
        }
    }
}
