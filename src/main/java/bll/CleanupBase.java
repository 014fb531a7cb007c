/*
 * Base for the cleanup classes: it holds the context and the message range, and deletes a list of
 * message ids, recording them in the log store first when logging was requested.
 */
package bll;

import android.content.Context;

import java.util.List;

import model.MPublicPar;

public abstract class CleanupBase {
    protected Context mContext;
    protected MPublicPar.SMSRange mSMSRange;
    private Boolean isWriteToLogs;

    public CleanupBase(Context inputContext, MPublicPar.SMSRange inputSMSRange, boolean isWriteToLogs) {
        this.mSMSRange = inputSMSRange;
        this.mContext = inputContext;
        this.isWriteToLogs = isWriteToLogs;
    }

    protected void DeleteSMSAndWriteLogs(List<String> listSmsID) {
        // Logging must come before deletion, because the log entries are built by querying each id
        // and a deleted message would no longer be found.
        if (isWriteToLogs) {
            HandleLogs.WriteLogs(mContext, HandleSMS.GetListMLogsBySmsID(mContext, listSmsID));
        }
        HandleSMS.DeleteSMS(mContext, listSmsID);
    }
}
