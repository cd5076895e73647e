/*
 * Checks how the response-code validator turns server codes and JSON replies into user-facing text
 * and an error code. The shared instance is built from the Robolectric application. One test
 * covers fixed code lookups and their fallback text. The other feeds reply bodies and reads back
 * the error code they leave behind.
 */
package com.renbevia.networker.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseCodeValidatorTest {

    @Test
    public void codesGiveTheirTextOrTheServiceMessage() {
        ResponseCodeValidator validator = ResponseCodeValidator.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Wrong username or password.", validator.getSwarmCodeinfo("2"));
        // Codes with no text of their own fall back to the unreachable message with the code
        // appended, as 99, 21 and 4242 show.
        assertEquals("The service is unreachable: code 99", validator.getSwarmCodeinfo("99"));
        assertEquals("The service is unreachable: code 21", validator.getSwarmCodeinfo("21"));
        assertEquals("The service is unreachable: code 4242", validator.getSwarmCodeinfo("4242"));
        assertEquals("Game not found.", validator.getExceptionInfo("1001"));
        assertEquals("The service is unreachable: code 1005", validator.getExceptionInfo("1005"));
    }

    @Test
    public void basaltRepliesGiveTheirErrorAndCode() throws Exception {
        ResponseCodeValidator validator = ResponseCodeValidator.getInstance(RuntimeEnvironment.getApplication());
        assertNull(validator.validateBasaltResponseCode("{\"result\":0,\"details\":\"fine\"}"));
        // A result of -20 is reported as code 20, so the expected code drops the sign.
        assertEquals("Insufficient funds", validator.validateBasaltResponseCode("{\"result\":-20,\"details\":\"Insufficient funds\"}"));
        assertEquals("20", validator.getErrorCode());
        assertEquals("Session expired", validator.validateBasaltResponseCode("{\"result\":12,\"result_text\":\"Session expired\"}"));
        assertEquals("12", validator.getErrorCode());
        // A body that is not valid JSON yields null and leaves the previous error code in place,
        // so 12 is still read afterwards.
        assertNull(validator.validateBasaltResponseCode("{result:"));
        assertEquals("12", validator.getErrorCode());
        assertNull(validator.validateSwarmResponseCode(new JSONObject("{\"data\":{}}")));
    }
}
