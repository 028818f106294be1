// Stand-in example (examples.zip): drive forward for two seconds, then stop.
#include "api.h"
int main()
{
    start();
    wheel(10,10);
    delay(2000);
    wheel(0,0);
    end();
    return 0;
}
