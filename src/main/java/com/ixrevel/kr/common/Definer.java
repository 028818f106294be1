/*
 * Gathers the app's shared constants in one place. These are the on-device working directories,
 * the download locations and file names for updates, and USB vendor and product identifiers with a
 * serial baud rate. It also holds the integer codes for file operations, handler messages,
 * dialogs, drag tags, CPU types and code blocks. Every member is public static final with a
 * constant initializer, so Java inlines each value into the classes that use it, and those classes
 * must be recompiled after a value changes. Within each group the values are distinct, while
 * separate groups reuse the same small numbers.
 */
package com.ixrevel.kr.common;

import android.annotation.SuppressLint;

/**
 * Silences Android lint's warning about hardcoded data-directory paths, which DEF_DATA_CC_PATH
 * would trigger; because the path names one fixed package, it does not follow a change of
 * application id.
 */
@SuppressLint("SdCardPath")
public class Definer
{
    /**
     *      Working Path Definition
     */
    public static final String DEF_DATA_CC_PATH = "/data/data/com.ixrevel.kr.demo/";
    /**
     * Both paths end in a slash so file names can be appended directly. The result is
     * "/data/data/com.ixrevel.kr.demo/cctools/".
     */
    public static final String DEF_DATA_CC_ROOT_PATH = DEF_DATA_CC_PATH + "cctools/";

    /**
     *      OverView - Save Ver & After Build
     */
    public static final String DEF_API_ZIP_WEB_URL = "http://update-server.example:9010/link/android/gulc/examples.zip";
    /**
     * Each version file pairs with an archive: one version text and zip for examples, and one
     * version text and zip for base files.
     */
    public static final String DEF_API_VERSION_WEB_URL = "http://update-server.example:9010/link/android/gulc/version.txt";
    public static final String DEF_Base_ZIP_WEB_URL = "http://update-server.example:9010/link/android/gulc/base_files.zip";
    public static final String DEF_Base_VERSION_WEB_URL = "http://update-server.example:9010/link/android/gulc/BaseVersion.txt";
    /**
     * Matches the last path segment of DEF_Base_ZIP_WEB_URL, not DEF_API_ZIP_WEB_URL, despite the
     * API prefix in its name.
     */
    public static final String DEF_API_ZIP_FILE_NAME = "base_files.zip";
    public static final String DEF_EXAMPLE_ZIP_WEB_URL = "update-server.example/link/android/gulc/save/examples.zip";
    public static final String DEF_VERSION_WEB_URL = "update-server.example/link/android/gulc/save/version.txt";
    public static final String DEF_EXAMPLE_ZIP_FILE_NAME = "examples.zip";
    public static final String DEF_VERSION_FILE_NAME = "version.txt";
    public static final String DEF_MAIN_C_FILE_NAME = "main.c";
    public static final String DEF_MAIN_HEX_FILE_NAME = "main.hex";

    /**
     *     Vendor & Product Id List
     */
     /* CH34X */
     public static final int DEF_CH34X_VENDOR_ID = 0x1A86;
     /**
      * CH34X identifiers are written in hex, unlike the CP2102 pair below.
      */
     public static final int DEF_CH34X_PRODUCT_ID = 0x7523;

     /* other */
     public static final int DEF_CP2102_VENDOR_ID = 4292;//0x10C4;
     public static final int DEF_CP2102_PRODUCT_ID = 60000;//0xEA60;


     /**
      *      Fixed Definition
      */
     public static final int DEF_LOCAL_NET_PORT = 6800;
     /**
      * File-operation codes start at 3; this group defines no codes 1 or 2.
      */
     public static final int DEF_OPERATION_COPY     = 0x03;
     public static final int DEF_OPERATION_MOVE     = 0x04;
     public static final int DEF_OPERATION_DELETE   = 0x05;
     public static final int DEF_OPERATION_INSTALL_TOOLS = 0x06;
     public static final int DEF_OPERATION_WEB_UPDATE = 0x07;

     /**
      * Although 1, 2, 4 and 8 are powers of two, 5, 6, 7 and 9 below fill the gaps, so these work
      * only as plain identifiers, never as combinable bit flags; for example, 1 | 4 gives 5, which
      * is already COMPLETED_INSTALL.
      */
     public static final int  DEF_MA_HANDLE_WHAT_UPDATE    = 1;
     public static final int  DEF_MA_HANDLE_WHAT_COMPLETED = 2;
     public static final int  DEF_MA_HANDLE_WHAT_ERROR     = 4;
     public static final int  DEF_MA_HANDLE_WHAT_UN_SELECT_CODE = 8;

     public static final int  DEF_MA_HANDLE_WHAT_COMPLETED_INSTALL = 5;
     public static final int  DEF_MA_HANDLE_WHAT_COMPLETED_UPDATE  = 6;
     public static final int  DEF_MA_HANDLE_WHAT_INVALIDATE        = 7;
     public static final int  DEF_MA_HANDLE_WHAT_LOAD_COMPLETED    = 9;

     /* FileOperation message define */
     public static final int  DEF_FO_HANDLE_WHAT_UPDATE_STATUS    = 1;
     public static final int  DEF_FO_HANDLE_WHAT_COMPLETED        = 2;
     public static final int  DEF_FO_HANDLE_WHAT_ERROR            = 3;

     /* Dialog ID define */
     public static final int  DEF_DIALOG_ID_NEW_FOLDER            = 1;
     public static final int  DEF_DIALOG_ID_SAVE                  = 2;
     public static final int  DEF_DIALOG_ID_SAVE_AS               = 3;
    /**
     * 111 sits apart from the 1 to 13 sequence of the other dialog ids, so adding ids up to 110
     * does not collide with it.
     */
    public static final int  DEF_DIALOG_ID_CONFIRM_OVERLAY_XML   = 111;

     /**
      * Save-after and confirm-save-after ids come in parallel sets for new, open and exit, and
      * build appears only as a confirm id.
      */
     public static final int  DEF_DIALOG_ID_SAVE_AFTER_NEW        = 4;
     public static final int  DEF_DIALOG_ID_SAVE_AFTER_OPEN       = 5;
     public static final int  DEF_DIALOG_ID_SAVE_AFTER_COMPILE    = 6;
     public static final int  DEF_DIALOG_ID_SAVE_AFTER_EXIT       = 7;
     public static final int  DEF_DIALOG_ID_CONFIRM_EXIT          = 8;
     public static final int  DEF_DIALOG_ID_CONFIRM_NEW           = 9;
     public static final int  DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_NEW = 10;
     public static final int  DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_OPEN = 11;
     public static final int  DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_EXIT = 12;
     public static final int  DEF_DIALOG_ID_CONFIRM_SAVE_AFTER_BUILD = 13;

     /* Drag Up Down Tag id Define */
     public static final int DEF_DRAG_TAG_MAIN                    = 1;
     public static final int DEF_DRAG_TAG_SUB                     = 2;

    /* Background ID */
    public static final int DEF_BACKGROUND_ID_UNKNOWN             = 0;


    /**
     * CPU types are numbered from 1; no zero or unknown value is defined for them.
     */
    public static final int DEF_CPU_TYPE1 = 1;
    public static final int DEF_CPU_TYPE2 = 2;
    public static final int DEF_CPU_TYPE3 = 3;


    public static final String DEF_CP2102_NAME = "USB Downloader";

    /**
     * Code-block ids are grouped by decade per kind: basic structure 0 to 6, while 10, if family
     * 20s, for 30, switch family 40s, break 50, DC motors 60s, stepper and servo 70s, ports 80s,
     * sound 90s, timing 100s, LEDs 110s, FND 120, EEPROM 130 and direct 140; no two share a value.
     */
    public static final int DEF_CODE_ID_UNKNOWN             = 0;
    public static final int DEF_CODE_ID_INCLUDE             = 1;
    public static final int DEF_CODE_ID_DEFINE             = 2;
    public static final int DEF_CODE_ID_VARIABLE           = 3;
    public static final int DEF_CODE_ID_MAIN               = 4;
    public static final int DEF_CODE_ID_START_END          = 5;
    public static final int DEF_CODE_ID_RETURN             = 6;
    /**
     * Related blocks such as if, else-if and else stay within one decade, so 20 to 22 can be
     * recognised as one family.
     */
    public static final int DEF_CODE_ID_IF                 = 20;
    public static final int DEF_CODE_ID_ELSEIF             = 21;
    public static final int DEF_CODE_ID_ELSE               = 22;
    public static final int DEF_CODE_ID_WHILE              = 10;
    public static final int DEF_CODE_ID_FOR                = 30;
    public static final int DEF_CODE_ID_SWITCH             = 40;
    public static final int DEF_CODE_ID_CASE               = 41;
    public static final int DEF_CODE_ID_DEFAULT            = 42;
    public static final int DEF_CODE_ID_BREAK              = 50;

    public static final int DEF_CODE_ID_DELAY              = 100;
    public static final int DEF_CODE_ID_TIMER              = 101;

    /* LED ID */
    public static final int DEF_CODE_ID_RGBLED1            = 110;
    public static final int DEF_CODE_ID_RGBLED2            = 111;
    public static final int DEF_CODE_ID_RGBLED3            = 112;
    public static final int DEF_CODE_ID_RGBLED4            = 113;

    /* FND ID */
    public static final int DEF_CODE_ID_FND                = 120;
    public static final int DEF_CODE_ID_DIRECT             = 140;

    /* EEPROM ID */
    public static final int DEF_CODE_ID_EEPROM_WRITE       = 130;

    /**
     * The four numbered motors come first, followed by the single-motor, all-motor and two wheel
     * variants, ending at 67 below the 70s group.
     */
    public static final int DEF_CODE_ID_DC_MOTOR1          = 60;
    public static final int DEF_CODE_ID_DC_MOTOR2          = 61;
    public static final int DEF_CODE_ID_DC_MOTOR3          = 62;
    public static final int DEF_CODE_ID_DC_MOTOR4          = 63;
    public static final int DEF_CODE_ID_DC_MOTOR           = 64;
    public static final int DEF_CODE_ID_DC_ALL_MOTOR       = 65;
    public static final int DEF_CODE_ID_DC_WHEEL           = 66;
    public static final int DEF_CODE_ID_DC_WHEEL2          = 67;

    public static final int DEF_CODE_ID_SMOTOR1            = 70;
    public static final int DEF_CODE_ID_SMOTOR2            = 71;
    public static final int DEF_CODE_ID_SMOTOR3            = 72;
    public static final int DEF_CODE_ID_SMOTOR4            = 73;

    /**
     * Servo ids continue directly after the four SMOTOR ids, so the 70s decade holds eight values,
     * 70 to 77.
     */
    public static final int DEF_CODE_ID_SERVO1             = 74;
    public static final int DEF_CODE_ID_SERVO2             = 75;
    public static final int DEF_CODE_ID_SERVO3             = 76;
    public static final int DEF_CODE_ID_SERVO4             = 77;



    /**
     * On and off take consecutive values.
     */
    public static final int DEF_CODE_ID_PORT_ON            = 80;
    public static final int DEF_CODE_ID_PORT_OFF           = 81;

    /* SOUND ID */
    public static final int DEF_CODE_ID_SOUND_PLAY         = 90;
    public static final int DEF_CODE_ID_SOUND_BUZZER       = 91;
    public static final int DEF_CODE_ID_SOUND_TEMPO        = 92;
    public static final int DEF_CODE_ID_SOUND_MELODY       = 93;
    public static final int DEF_CODE_ID_SOUND_START_MELODY = 94;
    public static final int DEF_CODE_ID_SOUND_END_MELODY   = 95;
    public static final int DEF_CODE_ID_SOUND_LEVEL_UP_MELODY = 96;
    public static final int DEF_CODE_ID_SOUND_LEVEL_DOWN_MELODY = 97;

    /* CP2102 */
    public static final String DEF_CP2102_DEVICE_NAME = "CP2102 Serial Cable";

    /**
     * 115200 is the serial speed in bits per second.
     */
    public static final int    DEF_CP2102_BAUDRATE = 115200;

    /* CP2130 */
    public static final int DEF_CP2130_PRODUCT_ID = 34720;
    public static final String DEF_CP2130_DEVICE_NAME = "CP2130 Serial Cable";


}
