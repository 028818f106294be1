/*
 * Stand-in robot library (base_files.zip): the calls of api.h with empty bodies, and the values the
 * robot would keep up to date. The robot is a device; this only lets the app's programs build.
 */
#include "api.h"

volatile unsigned char sound_read;
volatile unsigned char R_L1, R_L2, R_R1, R_R2, R_1, R_2, R_3, R_4, R_5, R_6, R_7, R_8;
volatile unsigned int A1, A2, A3, A4;
volatile unsigned int AA1, AA2, AA3, AA4;
volatile unsigned int FEA1, FEA2, FEA3, FEA4;
volatile unsigned int REA1, REA2, REA3, REA4;
volatile unsigned int BEA1, BEA2, BEA3, BEA4;
volatile unsigned int CA1, CA2, CA3, CA4;
unsigned char S1_1, S1_2, S1_3, S1_4, S2_1, S2_2, S2_3, S2_4;
unsigned char S3_1, S3_2, S3_3, S3_4, S4_1, S4_2, S4_3, S4_4;

void start(void) {}
void end(void) {}
void motor(signed char left, signed char right, unsigned int time) {}
void api_allmotor(signed char m1, signed char m2, signed char m3, signed char m4, ...) {}
void wheel(signed char left, signed char right) {}
void wheel2(signed char left, signed char right) {}
void motor1(signed char speed) {}
void motor2(signed char speed) {}
void motor3(signed char speed) {}
void motor4(signed char speed) {}
void servo1(unsigned char position) {}
void servo2(unsigned char position) {}
void servo3(unsigned char position) {}
void servo4(unsigned char position) {}
void smotor1(signed char speed) {}
void smotor2(signed char speed) {}
void smotor3(signed char speed) {}
void smotor4(signed char speed) {}
void on(unsigned char ports) {}
void off(unsigned char ports) {}
void play(unsigned char note, unsigned char length) {}
void api_buzzer(unsigned char note, unsigned int count, unsigned int on_time, unsigned int off_time, ...) {}
void tempo(unsigned char bpm) {}
void api_melody(unsigned char note, ...) {}
void start_melody(unsigned char n) {}
void end_melody(unsigned char n) {}
void level_up_melody(unsigned char n) {}
void level_down_melody(unsigned char n) {}
void api_sound(unsigned char port, unsigned char track, unsigned char loop, ...) {}
void delay(unsigned int time) {}
void timer(unsigned int time) {}
unsigned int timer_read(void) { return 0; }
void rgbled1(unsigned char value) {}
void rgbled2(unsigned char value) {}
void rgbled3(unsigned char value) {}
void rgbled4(unsigned char value) {}
void fnd(unsigned char value) {}
void EEPROM_write(unsigned int address, unsigned char data) {}
unsigned char EEPROM_read(unsigned int address) { return 0; }
unsigned char user_random(unsigned char max) { return 0; }
