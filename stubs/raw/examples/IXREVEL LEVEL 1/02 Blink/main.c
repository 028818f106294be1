// Stand-in example (examples.zip): switch port B1 on and off every half second.
#include "api.h"
int main()
{
    start();
    while(1)
    {
        on(B1);
        delay(500);
        off(B1);
        delay(500);
    }
    end();
    return 0;
}
