/*
 * Flashes a known program into a simulated board through DlgDownload, with ShadowBoardConnection
 * providing the USB and Bluetooth links and Stk500v2Board holding the flash memory. Before each
 * case the app is started through its splash screen, and a 300-byte image is written as Intel HEX
 * to temp/default/main.hex, the file the download dialog is opened for. assertFlashed waits for
 * the completed message, compares the board's flash with the image byte by byte, and checks that
 * every byte past it is 0xFF. A third case with no device attached checks the connection-error
 * path.
 */
package com.ixrevel.kr.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrevel.kr.dialog.DlgDownload;
import com.ixrevel.kr.stubs.ShadowBoardConnection;
import com.ixrevel.kr.stubs.Stk500v2Board;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;

/** Download flashes main.hex with avrdude into the robot's board over USB or Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = ShadowBoardConnection.class)
public class DownloadTest {

    static {
        // A spinner choice reaches the listener with its item view, as on Android.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * JUnit makes a new instance for each case, so each case gets its own board and flash
     * contents.
     */
    private final Stk500v2Board board = new Stk500v2Board();
    private Application app;
    private MainActivity main;
    /**
     * The bytes that go into main.hex; assertFlashed compares the board's flash with them.
     */
    private byte[] program;

    @Before
    public void startAppAfterCompile() throws IOException {
        app = RuntimeEnvironment.getApplication();
        main = EditorDriver.startAsUser().activity;

        // What a compile of the temp program leaves: gulc2/temp/default/main.hex, here 300 bytes
        // (four full 64-byte pages and a part of a fifth).
        program = new byte[300];
        for (int i = 0; i < program.length; i++) {
            // A filler pattern in which neighbouring bytes differ; for example, i = 9 gives 9 * 37
            // + 1 = 334, which is stored as (byte) 334 = 78.
            program[i] = (byte) (i * 37 + (i >> 3));
        }
        // intelHex turns the 300 bytes into 19 data records (18 full ones of 16 bytes and one of
        // 12), followed by the end record.
        EditorDriver.write(EditorDriver.gulc2("temp/default/main.hex"), intelHex(program));
    }

    @AfterClass
    public static void removeInstalledTools() throws Exception {
        EditorDriver.removeAppData();
    }

    @Test
    public void usbDownloaderFlashesTheBoard() {
        // attachUsb makes the board reachable as a USB device, and the spinner's selected item is
        // then the USB downloader.
        UsbDevice device = ShadowBoardConnection.attachUsb(app, board);
        DlgDownload dialog = openDownload();
        assertEquals("USB Downloader", ((Spinner) dialog.findViewById(R.id.dlgDownload_spiPairedDevices)).getSelectedItem());

        // The tap makes a USB permission request, which the lines below answer as the user would.
        dialog.findViewById(R.id.dlgDownload_btnDownload).performClick();
        EditorDriver.settle();
        // The user allows the app to use the device; Android records it and answers the request.
        UsbManager usb = (UsbManager) app.getSystemService(UsbManager.class);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        Intent answer = new Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);
        try {
            // FLAG_NO_CREATE returns the PendingIntent the app registered for this action, or null
            // if the app made no such request, which fails the case; the answer carries the device
            // and the granted flag.
            PendingIntent.getBroadcast(app, 0, new Intent("com.android.example.USB_PERMISSION"),
                    PendingIntent.FLAG_NO_CREATE).send(app, 0, answer);
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent fails the case instead of being declared by the method.
            throw new AssertionError(e);
        }

        assertFlashed(dialog);
    }

    @Test
    public void pairedBluetoothDeviceFlashesTheBoard() throws IOException {
        // Adds a paired device named Robot with this address, linked to the same board.
        ShadowBoardConnection.pairBluetooth("Robot", "00:11:22:33:44:55", board);
        DlgDownload dialog = openDownload();
        Spinner devices = dialog.findViewById(R.id.dlgDownload_spiPairedDevices);
        // Position 0 holds the USB downloader, as the first case shows, so the paired device is at
        // position 1.
        assertEquals("Robot", devices.getItemAtPosition(1));
        devices.setSelection(1);
        // Settling lets the spinner's listener run with the real selection that the static block
        // enables.
        EditorDriver.settle();

        dialog.findViewById(R.id.dlgDownload_btnDownload).performClick();
        assertFlashed(dialog);
    }

    @Test
    public void withNoDeviceTheDialogReportsTheConnectionError() {
        DlgDownload dialog = openDownload();
        View close = dialog.findViewById(R.id.dlgDownload_btnClose);

        // With no board attached the download fails; the close button is hidden while the attempt
        // runs and comes back within 30 seconds when it ends.
        dialog.findViewById(R.id.dlgDownload_btnDownload).performClick();
        EditorDriver.settle();
        assertEquals(View.GONE, close.getVisibility());
        EditorDriver.waitUntil(() -> close.getVisibility() == View.VISIBLE, 30);

        // The log then holds only the serial-connection error, and the progress bar is still at 0.
        assertEquals(main.getString(R.string.DL_MSG_ERR_Serial_Connection), log(dialog));
        assertEquals(0, ((ProgressBar) dialog.findViewById(R.id.dlgDownload_pb)).getProgress());
    }

    /** Menu, then Download: the dialog for the temp program's main.hex. */
    private DlgDownload openDownload() {
        // imageButton5 in the menu dialog opens the download dialog; the cast fails the case if a
        // different dialog is showing.
        main.findViewById(R.id.imageButton).performClick();
        EditorDriver.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageButton5).performClick();
        EditorDriver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (DlgDownload) dialog;
    }

    private void assertFlashed(DlgDownload dialog) {
        String completed = main.getString(R.string.dlg_download_msg_completed);
        View close = dialog.findViewById(R.id.dlgDownload_btnClose);
        // Waits up to 60 seconds for both the completed log and the visible close button, so the
        // flash is read only after the worker has finished.
        EditorDriver.waitUntil(() -> completed.equals(log(dialog)) && close.getVisibility() == View.VISIBLE, 60);

        assertEquals(completed, log(dialog));
        // A step per '#' of avrdude's write and verify bars (50 each), one at the end.
        assertTrue(((ProgressBar) dialog.findViewById(R.id.dlgDownload_pb)).getProgress() > 100);
        byte[] flash = board.flash();
        // Only the first 300 bytes are compared with the image; the loop then requires every later
        // byte to be 0xFF.
        assertArrayEquals(program, Arrays.copyOf(flash, program.length));
        for (int i = program.length; i < flash.length; i++) {
            assertEquals((byte) 0xFF, flash[i]);
        }
        // Close is tapped so the dialog is dismissed before the case ends.
        close.performClick();
        EditorDriver.settle();
    }

    private static String log(DlgDownload dialog) {
        return ((TextView) dialog.findViewById(R.id.dlgDownload_tvLog)).getText().toString();
    }

    /**
     * Builds Intel HEX records of at most 16 data bytes each: length, 16-bit address, type 00, the
     * data, then a checksum that makes all the record's bytes sum to zero mod 256.
     */
    private static String intelHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (int at = 0; at < data.length; at += 16) {
            int n = Math.min(16, data.length - at);
            // The sum starts with the length and both address bytes, since the type byte is 0; for
            // example, the last record, 12 bytes at address 288, starts at 12 + 1 + 32 = 45.
            int sum = n + (at >> 8) + (at & 0xFF);
            hex.append(String.format(":%02X%04X00", n, at));
            for (int i = at; i < at + n; i++) {
                hex.append(String.format("%02X", data[i]));
                sum += data[i] & 0xFF;
            }
            // -sum & 0xFF is the two's complement of the sum's low byte; for example, a sum of
            // 0x1A3 gives 0x5D, and 0xA3 + 0x5D = 0x100.
            hex.append(String.format("%02X\n", -sum & 0xFF));
        }
        // Ends with the end-of-file record, as the compile case expects of a built main.hex.
        return hex.append(":00000001FF\n").toString();
    }
}
