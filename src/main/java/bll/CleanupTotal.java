/*
 * Keeps only the newest TotalToRemain messages of the chosen range and deletes the rest, returning
 * how many were deleted; for example, 500 messages with 100 to remain deletes 400.
 */
package bll;

import android.content.Context;

import java.util.List;

import model.MPublicPar;

public class CleanupTotal extends CleanupBase {

    public CleanupTotal(Context myContext, MPublicPar.SMSRange inputSMSRange, Boolean isWriteToLog) {
        super(myContext, inputSMSRange, isWriteToLog);
    }

    public int ReduceTotal(int TotalToRemain) {
        List<String> listSmsID = HandleSMS.ListReduceTotal(mContext, mSMSRange, TotalToRemain);
        DeleteSMSAndWriteLogs(listSmsID);
        return listSmsID.size();
    }

}
