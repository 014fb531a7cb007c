/*
 * Background service that, on each start, reads the auto-clean settings and runs the enabled
 * cleanups on a new thread. Old messages are deleted first, and the total count is trimmed after
 * that. Each step builds its range, its logging flag and its number from stored settings, then
 * hands the work to CleanupOld or CleanupTotal. Nothing binds to the service.
 */
package bll;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import model.MPublicPar;

public class CleanupService extends Service {
    private Context mContext;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // The worker thread reads mContext, so it is set before the thread starts.
        mContext = this.getApplicationContext();

        final boolean isDeleteOld = PublicParFun.GetBoolAutoCleanOld(mContext);
        final boolean isReduce = PublicParFun.GetBoolAutoCleanReduce(mContext);

        // The per-message queries and deletes run off the main thread. A stored number that is
        // not an int skips its step.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isDeleteOld)
                    try {
                        DeleteOld();
                    } catch (NumberFormatException e) {
                    }

                if (isReduce)
                    try {
                        ReduceTotal();
                    } catch (NumberFormatException e) {
                    }
            }
        }).start();
    }

    private int DeleteOld() {
        int index = PublicParFun.GetIndexOfRangeDeleteOld(mContext);
        // The stored index picks an SMSRange by declaration order; an index past the last constant
        // throws ArrayIndexOutOfBoundsException.
        MPublicPar.SMSRange mSmsRange = MPublicPar.SMSRange.values()[index];

        boolean isWriteLog = PublicParFun.GetBoolWriteLogForOld(mContext);
        String beforeDay = PublicParFun.GetStringBeforeDayOfDeleteOld(mContext);

        CleanupOld myCleanupOld = new CleanupOld(mContext, mSmsRange, isWriteLog);
        // A non-numeric stored string throws NumberFormatException here, and onStart skips this step.
        return myCleanupOld.DeleteOld(Integer.valueOf(beforeDay));
    }

    private int ReduceTotal() {
        int index = PublicParFun.GetIndexOfRangeReduce(mContext);
        MPublicPar.SMSRange mSmsRange = MPublicPar.SMSRange.values()[index];

        boolean isWriteLog = PublicParFun.GetBoolWriteLogForReduce(mContext);
        String remain = PublicParFun.GetStringRemainOfReduce(mContext);

        CleanupTotal myCleanupReduce = new CleanupTotal(mContext, mSmsRange, isWriteLog);
        // remain is the number of newest messages to keep; for example, "100" keeps 100 messages
        // in the range and deletes the rest.
        return myCleanupReduce.ReduceTotal(Integer.valueOf(remain));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started with an Intent.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default implementation calls onStart, which is where the cleanup work is launched.
        return super.onStartCommand(intent, flags, startId);
    }
}
