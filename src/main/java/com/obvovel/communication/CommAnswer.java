/*
 * Holds a device answer with the ids that route it, and converts between text forms of that
 * answer. The buffer holds either raw bytes or text whose lines are split by CR and LF;
 * getFullBufferAsString and getAnswerStringVAG_TP2 show each of those as '#', so a CRLF pair reads
 * as "##". getSubAnswerWithIndexVAG splits on that pair to cut one line out as a new answer. The
 * static helpers turn spaced hex text into bytes and bytes into text.
 */
package com.obvovel.communication;

import android.util.Log;

import com.obvovel.BMW_diag.DiagConstants;
import com.syletro.lib_main_utils_basic.UtilsBasic;

import java.io.UnsupportedEncodingException;

/**
 * A raw answer buffer plus the ids that route it. responseType is RESPONSE_TYPE_NO_RESPONSE unless
 * the constructor is given another, and getSubAnswerWithIndexVAG sets it to
 * RESPONSE_TYPE_INVALID_RESPONSE when no sub-answer is taken.
 */
public class CommAnswer {

    public int msgID;
    public byte [] buffer;
    public byte protID;
    public byte ecuID;
    public int commTag;
    public String canIDStr;
    public int canLen;
    public int responseType = DiagConstants.RESPONSE_TYPE_NO_RESPONSE;
    public boolean is7FResponse = false;

    public CommAnswer(byte[] buffer, byte protID, int msgID, byte ecuID, int commTag,
                      int responseType) {
    this.protID = protID;
    this.msgID = msgID;
    this.ecuID = ecuID;
    this.commTag = commTag;
    this.buffer = buffer;
    this.responseType = responseType;
    }

    /**
     * Leaves ecuID at 0 and responseType at RESPONSE_TYPE_NO_RESPONSE.
     */
    public CommAnswer(byte[] buffer, byte protID, int msgID, String senderCanIDStr, int canLen, int commTag) {
        this.buffer = buffer;
        this.protID = protID;
        this.msgID = msgID;
        this.canIDStr = senderCanIDStr;
        this.canLen=canLen;
        this.commTag = commTag;
    }

    /**
     * Returns the text's own character bytes in the platform default charset; nothing is parsed as
     * hex.
     */
    public static byte[] convertHexStringToHEXStringBuffer(String retStr) {
        byte [] theBuf=retStr.getBytes();
        return theBuf;
    }

    public static byte[] convertHexStringToDataBuffer(String retStr) {
        // Expects two hex digits per byte with one separator between pairs: "AA BB CC" has length
        // 8, so len is (8 + 1) / 3 = 3 and pairs are read at positions 0, 3 and 6.
        int len = (retStr.length() + 1) / 3;
        int currentPos = 0;
        byte[] rb = new byte[len];

        int i;
        for(i = 0; i < len; ++i) {
            rb[i] = (byte)Integer.parseInt(retStr.substring(currentPos, currentPos + 2), 16);
            currentPos += 3;
        }

        return rb;
    }

    public static String toOriginalString(byte[] ba) {
        String strToShow = "";
        int length = ba.length;

        for(int i = 0; i < length; ++i) {
            byte b = ba[i];
            // Each byte becomes one char with sign extension, so byte 0x80 becomes char 0xFF80,
            // not 0x80.
            strToShow = strToShow + (char)b;
        }

        return strToShow;
    }

    /**
     * Keeps the text before the first line break as a header, appends '#' and the spaced hex of
     * the whole buffer, header bytes included, then replaces buffer with that text. The buffer
     * must contain CR or LF, otherwise indexOf returns -1 and substring throws.
     */
    public CommAnswer convertKWPAnswerToCleanHEXResponse_MB() {
        String header = this.getFullBufferAsString();
        int indexSize = header.indexOf("#");
        header = header.substring(0, indexSize).trim();
        String theNewStr = this.getAnswerString_BMW().trim();
        theNewStr = header + "#" + theNewStr;

        this.buffer = convertHexStringToHEXStringBuffer(theNewStr);
        this.getFullBufferAsString();

        return this;
    }

    public String getAnswerString_BMW() {
        try {
            if(this.buffer == null) {
                return "";
            } else {
                String retStr = "";

                for(int i = 0; i < this.buffer.length; ++i) {
                    byte b = this.buffer[i];
                    // Each byte gives two uppercase digits and a space, so {0x0A, 0xFF} reads "0A
                    // FF " with a trailing space; a null buffer gives "".
                    retStr = retStr + String.format("%02X", b) + " ";
                }

                return retStr;
            }
        } catch (Exception e) {
            return "";
        }
    }

    public String getFullBufferAsString() {
        String retStr = new String(this.buffer);
        retStr = retStr.replace("\n", "#").replace("\r", "#");
        return retStr;
    }

    public void showYourself() {
        Log.i(this.getClass().getSimpleName(), "  buffer: " + UtilsBasic.toHexString(this.buffer));
        Log.i(this.getClass().getSimpleName(), "  buffer: " + toOriginalString(this.buffer));

        try {
            Log.i(this.getClass().getSimpleName(), "  buffer: " + new String(this.buffer, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.i(this.getClass().getSimpleName(), "  protID: " + this.protID);
        Log.i(this.getClass().getSimpleName(), "   msgID: " + this.msgID);
        Log.i(this.getClass().getSimpleName(), "   ecuID: " + this.ecuID);
        Log.i(this.getClass().getSimpleName(), "     TAG: " + this.commTag);
    }

    public byte getByteAtIndex(int bytePos) {
        // Returns -1 when bytePos is past the end or the buffer is null, which a caller cannot
        // tell apart from a stored 0xFF byte.
        return this.buffer != null && this.buffer.length >= bytePos + 1 ? this.buffer[bytePos] : -1;
    }

    public String getAnswerStringVAG_TP2() {
        if(this.buffer == null) {
            return "";
        } else {
            String theStr = "";

            try {
                // If decoding fails, the failure is logged and the '#' replacement runs on the
                // empty string.
                theStr = new String(this.buffer, "UTF-8");
            } catch (Exception e) {
                UtilsBasic.myLogI("getAnswerStringVAG_TP2", " EXCEPTION cannot convert buffer");
            }

            theStr = theStr.replace("\n", "#").replace("\r", "#");
            return theStr;
        }
    }

    public int getLengthOfCommAnswerVAG() {
        // Counts bytes encoded as spaced hex text: a buffer holding "AA BB CC" (8 bytes) gives 3.
        return (this.buffer.length + 1) / 3;
    }

    /**
     * With no "##", or an index past the last token, this answer itself is marked invalid and returned.
     */
    public CommAnswer getSubAnswerWithIndexVAG(int partialAnswerIndex) {
        // Text offsets below are used as byte offsets into buffer, which holds while UTF-8
        // decoding yields one char per byte, as with ASCII.
        String stringToWorkWith = this.getAnswerStringVAG_TP2();
        if(!stringToWorkWith.contains("##")) {
            this.responseType = DiagConstants.RESPONSE_TYPE_INVALID_RESPONSE;
            return this;
        } else {
            // Example: the text AA, then CRLF, then BB reads as "AA##BB" and splits into "AA" and
            // "BB"; for index 1, subStartPos is 2 + 2 = 4 and subLen is 2, so the copy holds "BB".
            // split drops trailing empty tokens.
            String[] stringTokens = stringToWorkWith.split("##");
            if(partialAnswerIndex < stringTokens.length) {
                int subStartPos = 0;

                CommAnswer subAnswer;
                for(int tokenIndex = 0; tokenIndex <= partialAnswerIndex; ++tokenIndex) {
                    if(tokenIndex > 0) {
                        // the token before and the "##" that CRLF became
                        subStartPos += stringTokens[tokenIndex - 1].length() + "##".length();
                    }
                }

                int subLen = stringTokens[partialAnswerIndex].length();
                byte[] subArray = new byte[subLen];
                System.arraycopy(this.buffer, subStartPos, subArray, 0, subLen);
                // The sub-answer copies this answer's ids and responseType.
                subAnswer = new CommAnswer(subArray, this.protID, this.msgID, this.ecuID, this.commTag, this.responseType);
                UtilsBasic.myLogI(String.format("subAnswer%d: %s", partialAnswerIndex, subAnswer.getAnswerStringVAG_TP2()), " ->>" + Thread.currentThread().getStackTrace()[2].getMethodName());
                return subAnswer;
            } else {
                this.responseType = DiagConstants.RESPONSE_TYPE_INVALID_RESPONSE;
                return this;
            }
        }
    }

    public static byte getByteAtIndex(int bytePos, byte[] bytes) {
        return bytes != null && bytes.length >= bytePos + 1 ? bytes[bytePos] : -1;
    }
}
