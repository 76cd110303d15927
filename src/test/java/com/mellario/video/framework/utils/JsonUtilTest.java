/*
 * Checks that JsonUtil.parseObject returns null for empty text, for non-JSON text and for a
 * non-numeric code. It also checks that a String field such as data receives a nested object as
 * its JSON text and a JSON string as its plain value.
 */
package com.mellario.video.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mellario.video.facelib.bean.AliYunTokenResp;

import org.junit.Test;

public class JsonUtilTest {

    @Test
    public void badInputGivesNullAndStringFieldsKeepJsonText() {
        assertNull(JsonUtil.parseObject("", AliYunTokenResp.class));
        assertNull(JsonUtil.parseObject("<html>502</html>", AliYunTokenResp.class));
        assertNull(JsonUtil.parseObject("{\"code\":\"x\"}", AliYunTokenResp.class));
        AliYunTokenResp resp = JsonUtil.parseObject("{\"code\":200,\"message\":\"\",\"data\":{\"a\":[1,\"b\"]}}", AliYunTokenResp.class);
        assertTrue(resp.isSuccess());
        assertEquals("{\"a\":[1,\"b\"]}", resp.getData());
        assertEquals("tok", JsonUtil.parseObject("{\"code\":-1,\"data\":\"tok\"}", AliYunTokenResp.class).getData());
    }
}
