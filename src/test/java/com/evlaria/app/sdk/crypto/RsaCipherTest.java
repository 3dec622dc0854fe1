package com.evlaria.app.sdk.crypto;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RsaCipherTest {

    @Test
    public void longRequestSurvivesEncryptAndDecrypt() throws Exception {
        StringBuilder json = new StringBuilder("{\"phone\":\"13800000000\",\"items\":[");
        for (int i = 0; i < 60; i++) {
            json.append(i == 0 ? "" : ",").append("\"item-").append(i).append("\"");
        }
        byte[] plain = json.append("]}").toString().getBytes("UTF-8");
        assertTrue(plain.length > 600);

        byte[] secret = RsaCipher.encrypt(plain);
        assertFalse(Arrays.equals(plain, Arrays.copyOf(secret, plain.length)));
        assertArrayEquals(plain, RsaCipher.decrypt(secret));
    }

    @Test
    public void base64MatchesTheStandardAlphabetAndPadding() {
        byte[] data = new byte[] { 0, -1, 16, 'a', 'b' };
        for (int len = 0; len <= data.length; len++) {
            byte[] part = Arrays.copyOf(data, len);
            String text = Base64Util.encode(part);
            assertEquals(java.util.Base64.getEncoder().encodeToString(part), text);
            assertArrayEquals(part, Base64Util.decode(text));
        }
    }
}
