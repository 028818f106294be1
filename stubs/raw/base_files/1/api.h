/*
 * Stand-in robot library (base_files.zip): every call and token the app's generated code and its
 * input panels use. The robot is a device, so api.c gives each call an empty body, and the values
 * the robot would keep up to date (inputs, remote keys, sound state) are plain variables there.
 * The numbers below are this stand-in's own encoding.
 */
#ifndef API_H
#define API_H

#include <avr/io.h>

/* the app's built-in defines */
#define YES 1
#define NO 0
#define TRUE 1
#define FALSE 0
#define OUT 1
#define IN 0
#define START_KEY ((PINC&0x01)==0)

/* output ports, joined with '+' as in on(B1+B3) */
#define B1 0x01
#define B2 0x02
#define B3 0x04
#define B4 0x08

/* program frame: start() opens main, end() closes it */
void start(void);
void end(void);

/* DC motors: speeds from -20 to 20, time in ms; arguments left out count as 0 */
void motor(signed char left, signed char right, unsigned int time);
#define allmotor(...) api_allmotor(__VA_ARGS__, 0, 0, 0)
void api_allmotor(signed char m1, signed char m2, signed char m3, signed char m4, ...);
void wheel(signed char left, signed char right);
void wheel2(signed char left, signed char right);
void motor1(signed char speed);
void motor2(signed char speed);
void motor3(signed char speed);
void motor4(signed char speed);

/* servo motors (position) and servo motors driven by speed */
void servo1(unsigned char position);
void servo2(unsigned char position);
void servo3(unsigned char position);
void servo4(unsigned char position);
void smotor1(signed char speed);
void smotor2(signed char speed);
void smotor3(signed char speed);
void smotor4(signed char speed);

/* ports */
void on(unsigned char ports);
void off(unsigned char ports);

/* sound: a note is its name and octave, e.g. sol5; arguments left out count as 0 */
void play(unsigned char note, unsigned char length);
#define buzzer(...) api_buzzer(__VA_ARGS__, 0, 0, 0)
void api_buzzer(unsigned char note, unsigned int count, unsigned int on_time, unsigned int off_time, ...);
void tempo(unsigned char bpm);
#define melody(...) api_melody(__VA_ARGS__, 0)
void api_melody(unsigned char note, ...); /* notes, ended by 0 */
void start_melody(unsigned char n);
void end_melody(unsigned char n);
void level_up_melody(unsigned char n);
void level_down_melody(unsigned char n);
#define ONCE 0
#define sound(...) api_sound(__VA_ARGS__, 0, 0)
void api_sound(unsigned char port, unsigned char track, unsigned char loop, ...);
extern volatile unsigned char sound_read;

/* time in ms */
void delay(unsigned int time);
void timer(unsigned int time);
unsigned int timer_read(void);

/* RGB LEDs, 7-segment display, EEPROM, random numbers */
void rgbled1(unsigned char value);
void rgbled2(unsigned char value);
void rgbled3(unsigned char value);
void rgbled4(unsigned char value);
void fnd(unsigned char value);
#define FNDOFF 0xFF
void EEPROM_write(unsigned int address, unsigned char data);
unsigned char EEPROM_read(unsigned int address);
unsigned char user_random(unsigned char max);

/* remote control keys: non-zero while pressed */
extern volatile unsigned char R_L1, R_L2, R_R1, R_R2, R_1, R_2, R_3, R_4, R_5, R_6, R_7, R_8;

/* inputs 1 to 4 (input panel): value A, AA, falling (FEA), rising (REA) and both edges (BEA),
   count (CA) */
extern volatile unsigned int A1, A2, A3, A4;
extern volatile unsigned int AA1, AA2, AA3, AA4;
extern volatile unsigned int FEA1, FEA2, FEA3, FEA4;
extern volatile unsigned int REA1, REA2, REA3, REA4;
extern volatile unsigned int BEA1, BEA2, BEA3, BEA4;
extern volatile unsigned int CA1, CA2, CA3, CA4;

/* servo panel: stored positions S<servo>_<slot> */
extern unsigned char S1_1, S1_2, S1_3, S1_4, S2_1, S2_2, S2_3, S2_4;
extern unsigned char S3_1, S3_2, S3_3, S3_4, S4_1, S4_2, S4_3, S4_4;

/* note lengths for play() */
enum { n1 = 32, n2 = 16, n4 = 8, n8 = 4, n16 = 2, n32 = 1 };

/* notes: name + octave 4 to 8 (x = sharp), numbered in semitones */
enum {
    do4 = 48, xdo4, re4, xre4, mi4, pa4, xpa4, sol4, xsol4, ra4, xra4, si4,
    do5 = 60, xdo5, re5, xre5, mi5, pa5, xpa5, sol5, xsol5, ra5, xra5, si5,
    do6 = 72, xdo6, re6, xre6, mi6, pa6, xpa6, sol6, xsol6, ra6, xra6, si6,
    do7 = 84, xdo7, re7, xre7, mi7, pa7, xpa7, sol7, xsol7, ra7, xra7, si7,
    do8 = 96, xdo8, re8, xre8, mi8, pa8, xpa8, sol8, xsol8, ra8, xra8, si8,
};

/* RGB LED values (RGB LED panel): bits 0-2 colour, 3-5 blink interval 1 to 5, 6 dimming (_D),
   7 starts dark (leading _) */
enum {
    RGBOFF = 0,
    RED = 1, RED_D = 65, _RED_D = 193,
    RED1 = 9, RED2 = 17, RED3 = 25, RED4 = 33, RED5 = 41,
    _RED1 = 137, _RED2 = 145, _RED3 = 153, _RED4 = 161, _RED5 = 169,
    GREEN = 2, GREEN_D = 66, _GREEN_D = 194,
    GREEN1 = 10, GREEN2 = 18, GREEN3 = 26, GREEN4 = 34, GREEN5 = 42,
    _GREEN1 = 138, _GREEN2 = 146, _GREEN3 = 154, _GREEN4 = 162, _GREEN5 = 170,
    YELLOW = 3, YELLOW_D = 67, _YELLOW_D = 195,
    YELLOW1 = 11, YELLOW2 = 19, YELLOW3 = 27, YELLOW4 = 35, YELLOW5 = 43,
    _YELLOW1 = 139, _YELLOW2 = 147, _YELLOW3 = 155, _YELLOW4 = 163, _YELLOW5 = 171,
    BLUE = 4, BLUE_D = 68, _BLUE_D = 196,
    BLUE1 = 12, BLUE2 = 20, BLUE3 = 28, BLUE4 = 36, BLUE5 = 44,
    _BLUE1 = 140, _BLUE2 = 148, _BLUE3 = 156, _BLUE4 = 164, _BLUE5 = 172,
    MAGENTA = 5, MAGENTA_D = 69, _MAGENTA_D = 197,
    MAGENTA1 = 13, MAGENTA2 = 21, MAGENTA3 = 29, MAGENTA4 = 37, MAGENTA5 = 45,
    _MAGENTA1 = 141, _MAGENTA2 = 149, _MAGENTA3 = 157, _MAGENTA4 = 165, _MAGENTA5 = 173,
    CYAN = 6, CYAN_D = 70, _CYAN_D = 198,
    CYAN1 = 14, CYAN2 = 22, CYAN3 = 30, CYAN4 = 38, CYAN5 = 46,
    _CYAN1 = 142, _CYAN2 = 150, _CYAN3 = 158, _CYAN4 = 166, _CYAN5 = 174,
    WHITE = 7, WHITE_D = 71, _WHITE_D = 199,
    WHITE1 = 15, WHITE2 = 23, WHITE3 = 31, WHITE4 = 39, WHITE5 = 47,
    _WHITE1 = 143, _WHITE2 = 151, _WHITE3 = 159, _WHITE4 = 167, _WHITE5 = 175,
};

#endif
