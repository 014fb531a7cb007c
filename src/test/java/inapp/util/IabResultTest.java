/*
 * Checks IabResult's message text, built from IabHelper's descriptions, and that only response 0
 * counts as success.
 */
package inapp.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IabResultTest {

    @Test
    public void MessageCarriesTheResponseDescription() {
        assertEquals("Purchase failed (response: 7:Item Already Owned)", new IabResult(7, "Purchase failed").getMessage());
        // A blank or null message is replaced by the description alone; code 42 lies past the
        // table, so it reads as unknown.
        assertEquals("0:OK", new IabResult(0, " ").getMessage());
        assertEquals("IabResult: 42:Unknown response", new IabResult(42, null).toString());
    }

    @Test
    public void OnlyResponseZeroIsSuccess() {
        assertTrue(new IabResult(0, "ok").isSuccess());
        assertTrue(new IabResult(1, "canceled").isFailure());
        assertFalse(new IabResult(-1, "error").isSuccess());
    }
}
