// Stand-in example (examples.zip): while the start key is held, play a note and light LED 1 green.
#include "api.h"
int main()
{
    start();
    while(1)
    {
        if(START_KEY)
        {
            play(do5,n4);
            rgbled1(GREEN);
        }
        else
        {
            rgbled1(RGBOFF);
        }
    }
    end();
    return 0;
}
