package com.ixrevel.kr.demo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * The local TCP end that avrdude connects to ("-P net:127.0.0.1:port"): connect listens on the
 * port and accepts one client, whose bytes DlgDownload relays to the board and back.
 */
public class SPPNetSocket
{
    private static final int ACCEPT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 200;
    private static final int RETRY_PAUSE = 50;

    private ServerSocket mServer = null;
    private Socket mSocket = null;
    private InputStream mInput = null;
    private OutputStream mOutput = null;

    private volatile boolean mConnected = false;
    private volatile boolean mError = false;

    private final Object mWriteLock = new Object();

    /** Listens on 127.0.0.1:port until one client connects; false on timeout, failure or disconnect. */
    public boolean connect(int port)
    {
        ServerSocket server;
        synchronized (this)
        {
            closeClient();
            try
            {
                // Kept in mServer before binding, so a disconnect from another thread also ends
                // this connect.
                server = new ServerSocket();
                mServer = server;
            }
            catch (IOException e)
            {
                return false;
            }
        }

        try
        {
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            server.setSoTimeout(ACCEPT_TIMEOUT);

            Socket socket = server.accept();
            socket.setSoTimeout(READ_TIMEOUT);
            socket.setTcpNoDelay(true);

            synchronized (this)
            {
                if (mServer != server)
                {
                    socket.close();
                    return false;
                }
                mSocket = socket;
                mInput = socket.getInputStream();
                mOutput = socket.getOutputStream();
                mError = false;
                mConnected = true;
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            closeServer(server);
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

    /**
     * Returns the bytes read, 0 when nothing arrived within the read timeout, or -1 when the
     * client is gone (end of stream or a failure, which also sets the error flag).
     */
    public int read(byte[] b, int off, int len)
    {
        InputStream input = mInput;
        if (!mConnected || input == null)
        {
            pause();
            return -1;
        }

        try
        {
            int n = input.read(b, off, len);
            if (n < 0)
            {
                mError = true;
                closeClient();
                pause();
            }
            return n;
        }
        catch (SocketTimeoutException e)
        {
            return 0;
        }
        catch (IOException e)
        {
            mError = true;
            closeClient();
            pause();
            return -1;
        }
    }

    /** Sends to the client; calls with len <= 0 or without a client are ignored. */
    public void write(byte[] b, int off, int len)
    {
        OutputStream output = mOutput;
        if (len <= 0 || !mConnected || output == null)
            return;

        synchronized (mWriteLock)
        {
            try
            {
                output.write(b, off, len);
            }
            catch (IOException e)
            {
                mError = true;
            }
        }
    }

    public void flush()
    {
        OutputStream output = mOutput;
        if (!mConnected || output == null)
            return;

        synchronized (mWriteLock)
        {
            try
            {
                output.flush();
            }
            catch (IOException e)
            {
                mError = true;
            }
        }
    }

    /** Closes the client and stops a pending connect. Safe to call at any time, and repeatedly. */
    public synchronized void disconnect()
    {
        closeServer(mServer);
        closeClient();
    }

    private synchronized void closeServer(ServerSocket server)
    {
        if (server == null)
            return;
        try
        {
            server.close();
        }
        catch (IOException e)
        {
        }
        if (mServer == server)
            mServer = null;
    }

    private synchronized void closeClient()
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

    private void pause()
    {
        try
        {
            Thread.sleep(RETRY_PAUSE);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}
