/*
 * Deletes all but the newest messages of each given conversation thread, searching the whole
 * message store, and returns how many messages were deleted.
 */
package bll;

import android.content.Context;

import java.util.List;

import model.MPublicPar;

public class CleanupConversation extends CleanupBase {
    public CleanupConversation(Context myContext, Boolean isWriteToLog) {
        super(myContext, MPublicPar.SMSRange.All, isWriteToLog);
    }

    public int TrimConversation(List<String> mListSmsThread_id, int TotalToRemain) {

        // TotalToRemain is kept separately for each thread, not across all threads together.
        List<String> listSmsID = HandleSMS.ListTrimConversation(mContext, mListSmsThread_id, TotalToRemain);
        DeleteSMSAndWriteLogs(listSmsID);
        return listSmsID.size();
    }

}
