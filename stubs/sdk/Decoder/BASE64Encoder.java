// Stand-in for the Decoder.BASE64Encoder library class (not served by any registry): Base64 through Android's encoder.
package Decoder;

import android.util.Base64;

public class BASE64Encoder {

    /** Base64 of the bytes, in lines of 76 characters. */
    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
