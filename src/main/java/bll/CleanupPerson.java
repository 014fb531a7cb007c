/*
 * Deletes every message in the chosen range whose address matches one of the given numbers, and
 * returns the count deleted.
 */
package bll;

import android.content.Context;

import java.util.List;

import model.MPublicPar;

public class CleanupPerson extends CleanupBase {

    public CleanupPerson(Context myContext, MPublicPar.SMSRange inputSMSRange, Boolean isWriteToLog) {
        super(myContext, inputSMSRange, isWriteToLog);
    }

    public int DeletePerson(List<String> listPhoneNumber) {
        // Matching compares the exact address text, so a number stored in another format is not
        // matched.
        List<String> listSmsID = HandleSMS.ListDeletePerson(mContext, mSMSRange, listPhoneNumber);
        DeleteSMSAndWriteLogs(listSmsID);
        return listSmsID.size();
    }
}
