/*
 * Deletes the messages in the chosen range dated at or before a point beforeDays days ago, and
 * returns how many ids were deleted.
 */
package bll;

import android.content.Context;

import java.util.List;

import model.MPublicPar;

public class CleanupOld extends CleanupBase {

    public CleanupOld(Context myContext, MPublicPar.SMSRange mSMSRange, Boolean isWriteToLog) {
        super(myContext, mSMSRange, isWriteToLog);
    }

    public int DeleteOld(int beforeDays) {
        // A beforeDays of 0 sets the cutoff at the current moment.
        List<String> listSmsID = HandleSMS.ListDeleteOld(mContext, mSMSRange, beforeDays);
        DeleteSMSAndWriteLogs(listSmsID);
        return listSmsID.size();
    }

}
