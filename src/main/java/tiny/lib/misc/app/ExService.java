/*
 * Service base that routes both the legacy onStart and onStartCommand into handleCommand, passing
 * flags 0 from onStart, and refuses binding by returning null from onBind.
 */
package tiny.lib.misc.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class ExService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract int handleCommand(Intent intent, int flags, int startId);

    @Override
    public void onStart(Intent intent, int startId) {
        handleCommand(intent, 0, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return handleCommand(intent, flags, startId);
    }

}
