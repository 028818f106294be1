// Stand-in for the outside USB-serial driver library (no registry serves it): the line-setting
// constants and the read callback that DlgDownload uses, written for this project.
package com.ixrevel.kr.usbserial;

public interface UsbSerialInterface
{
    int DATA_BITS_8 = 8;
    int STOP_BITS_1 = 1;
    int PARITY_NONE = 0;
    int FLOW_CONTROL_OFF = 0;

    /** Receives the bytes of each bulk IN transfer, exactly as many as arrived. */
    interface UsbReadCallback
    {
        void onReceivedData(byte[] data);
    }
}
