/*
 * Checks how PublicParFun stores and reads settings: the auto-cleanup flags, the text and index
 * settings with their defaults, the content URI for each SMS range, and the operation log file.
 * Robolectric gives each test a new application, so every setting starts unset.
 */
package bll;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import model.MPublicPar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublicParFunTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void AutoCleanIsResetToOffOnlyOnTheFirstRead() {
        // The first read after saving true still returns false, which shows that the first read of
        // each flag resets it to off.
        PublicParFun.SaveBoolAutoCleanOld(mContext, true);
        PublicParFun.SaveBoolAutoCleanReduce(mContext, true);
        assertFalse(PublicParFun.GetBoolAutoCleanOld(mContext));
        assertFalse(PublicParFun.GetBoolAutoCleanReduce(mContext));

        // A second save then reads back as true, so the reset happens on the first read only.
        PublicParFun.SaveBoolAutoCleanOld(mContext, true);
        PublicParFun.SaveBoolAutoCleanReduce(mContext, true);
        assertTrue(PublicParFun.GetBoolAutoCleanOld(mContext));
        assertTrue(PublicParFun.GetBoolAutoCleanReduce(mContext));
    }

    @Test
    public void UnsetOrBlankSettingsReadAsTheirDefaults() {
        // With nothing saved, the day count, number to remain and trim number read as "60", "30"
        // and "50". All four write-log flags read as true, and all three range indexes read as 0,
        // which is why their sum is compared with 0.
        assertEquals("60", PublicParFun.GetStringBeforeDayOfDeleteOld(mContext));
        assertEquals("30", PublicParFun.GetStringRemainOfReduce(mContext));
        assertEquals("50", PublicParFun.GetStringKeepNumberTrim(mContext));
        assertTrue(PublicParFun.GetBoolWriteLogForOld(mContext) && PublicParFun.GetBoolWriteLogForReduce(mContext)
                && PublicParFun.GetBoolWriteLogForTrim(mContext) && PublicParFun.GetBoolWriteLogForPerson(mContext));
        assertEquals(0, PublicParFun.GetIndexOfRangeDeleteOld(mContext) + PublicParFun.GetIndexOfRangeReduce(mContext)
                + PublicParFun.GetIndexOfRangePerson(mContext));

        // A saved empty string reads back as the default "60", while non-empty text and a non-zero
        // index read back as saved.
        PublicParFun.SaveStringsBeforeDayOfDeleteOld(mContext, "");
        PublicParFun.SaveStringRemainOfReduce(mContext, "7");
        PublicParFun.SaveIndexOfRangePerson(mContext, 3);
        assertEquals("60", PublicParFun.GetStringBeforeDayOfDeleteOld(mContext));
        assertEquals("7", PublicParFun.GetStringRemainOfReduce(mContext));
        assertEquals(3, PublicParFun.GetIndexOfRangePerson(mContext));
    }

    @Test
    public void EachRangeMapsToItsBox() {
        // The array is indexed by ordinal, so the expected list follows the enum's declared order:
        // all messages, inbox, sent, outbox, draft.
        String[] uris = new String[MPublicPar.SMSRange.values().length];
        for (MPublicPar.SMSRange range : MPublicPar.SMSRange.values()) {
            uris[range.ordinal()] = PublicParFun.GetUriBySMSRange(range).toString();
        }
        assertEquals(Arrays.asList("content://sms/", "content://sms/inbox", "content://sms/sent", "content://sms/outbox",
                "content://sms/draft"), Arrays.asList(uris));
    }

    @Test
    public void OperationLogAppendsALineEachCall() throws Exception {
        PublicParFun.WriteOperationLog(mContext, "first");
        PublicParFun.WriteOperationLog(mContext, "second");
        // readAllLines drops the line ends, so two writes to the file in the external storage root
        // give exactly two lines in write order.
        File file = new File(Environment.getExternalStorageDirectory(), "MessageCleanupOperation.log");
        assertEquals(Arrays.asList("first", "second"), Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
    }
}
